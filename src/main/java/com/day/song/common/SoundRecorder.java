/*
 * Runs a guess-the-song screen. It loads the unsolved songs from SongDao, picks one, fills a
 * 21-tile letter grid with the song's title letters mixed among letters from other titles, and
 * plays its audio while the record wheels spin. Each tap on a tile fills the next empty answer
 * slot. When every slot is full, checkAnswer either pays the reward, raises the level, marks the
 * song passed and opens GointoNextActivity, or turns the slots red and schedules a colour reset.
 * The result from GointoNextActivity draws another random song and rebuilds the grid, slots and
 * playback. Points, level and the song id to resume on are kept in Prefs, and UI changes are
 * posted as messages to RecorderHandler.
 */
package com.day.song.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.day.song.common.data.Song;
import com.day.song.common.data.SongDao;
import com.day.song.common.download.GroupPurchaseActivity;
import com.day.song.common.player.AudioPlayer;
import com.day.song.common.util.DebugLog;
import com.day.song.common.util.FlipAnimation;
import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Also receives grid item clicks, the ad platform's points callbacks and the end of the record
 * flip animation.
 */
public class SoundRecorder extends Activity implements AdapterView.OnItemClickListener,UpdatePointsNotifier, FlipAnimation.FlipListener{
    /**
     * Grid letters in tile order, built by buildLetters; they are joined and sent to the next-song
     * and share screens.
     */
    private List<String> letters;
    /**
     * Holds one TextView per title character; a filled slot's tag is the grid position of the tile
     * its letter came from, used to show that tile again.
     */
    LinearLayout answerLayout;
    private LinearLayout recordLayout;
    private ImageButton shareButton;
    TextView pointsView;
    /**
     * Stores the points and level as strings, plus the song id to resume on; all are read back on
     * the next launch.
     */
    Prefs pointsStore;
    private SongDao songDao;
    /**
     * Unsolved songs ordered by id; solved songs are removed, so the list shrinks during play, and
     * it stays null when the query finds none.
     */
    private List<Song> songs;
    Song currentSong;
    private WheelImageView wheelLeft, wheelRight, wheelSmallLeft, wheelSmallRight;
    private LetterGridAdapter letterAdapter;
    GridView letterGrid;
    private AudioPlayer player;
    ImageButton playButton;
    /**
     * The title letters plus the distractor letters must add up to exactly this count before
     * buildLetters fills the grid.
     */
    private final int gridSize = 21;
    
    static final int msgResetColors = 1;//先前显示为红色的文字颜色改回黑色
    private final int wrongDelayMillis = 800;//红色文字持续显示的时间
    /**
     * Request code for GointoNextActivity; only this code together with RESULT_OK moves on to
     * another song.
     */
    private final int requestNextSong = 2;
    static final int msgPlaying = 3;
    static final int msgPaused = 4;
    static final int msgRefresh = 5;
    static final int msgStartLayout = 6;
    static final int msgNoSong = 7;
    private IWXAPI wxApi;
    
    private int currentSongId = 1;//默认从第1首开始
    private boolean playing = false;
    /**
     * Saved as the song id once no unsolved song remains; onCreate reads it either as the finished
     * state or as a reason to restart from the lowest unsolved id.
     */
    private final int noSongId = -1;
    private long lastBackPressTime=0;
    /**
     * Last total reported by the ad platform's points callback.
     */
    private int pendingPoints=-1;
    
    /**
     * Every msg* code above is posted here; the handling lives in RecorderHandler.
     */
    final Handler handler = new RecorderHandler(this);    
    /**
     * Linear search that parses each song id as an integer. When the id is absent it falls back to
     * the first unsolved song, so it returns null only for a null or empty list. For example, a
     * saved id 7 whose song is already solved yields songs[0].
     */
    private Song findSongById(int songId) {
    	Song targetSong = null;
		if (songs != null) {
			for (int i=0; i<songs.size(); i++) {
				if (Integer.valueOf(songs.get(i).id) == songId) {
					targetSong = songs.get(i);
					break;
				}
			}
		}
		if (targetSong == null && songs != null && songs.size() > 0) {
    		targetSong = songs.get(0);
    	}
		return targetSong;
	}

	@Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }

	@Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Back is consumed. A press more than 2000 ms after the last recorded one shows a toast and
     * records the time; a press within 2000 ms finishes. Presses at 0 and 1500 ms exit, while
     * presses at 0 and 2500 ms only toast twice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Concatenates the grid letters in order; 21 one-character letters give a 21-character string,
	 * which is the length onShareClick checks.
	 */
	private static String joinLetters(List<String> letters) {
		StringBuilder builder = new StringBuilder();
		for (int i=0; i<letters.size(); i++) {
			builder.append(letters.get(i));
		}
		return builder.toString();
	}
    
    //删除已经作答对的歌曲
	private void removeSong(Song song) {

		if (songDao == null) {
			songDao = new SongDao(this);
		}
		
		// mark the song as passed and remove it from the list
		song.isPass = "1";
		if (song != null) {
			// Persisting isPass keeps the song out of the next launch's unsolved query.
			songDao.updateSong(song,song.id);
		}
		
		DebugLog.flushLog();
		// Dropping it from the in-memory list keeps pickRandomSong and findSongById from choosing
		// it again this session.
		songs.remove(song);					
		
		DebugLog.flushLog();
	}
	
	/**
	 * Walks the candidate text in order, keeps each character once, skips any character that
	 * appears in the current title, and stops once gridSize minus the title length letters are
	 * collected. A 4-letter title needs 17; fewer come back if the text runs out of distinct
	 * characters. Because a HashSet is used, the returned order is unspecified.
	 */
	private String[] pickDistinctLetters(String songLetters) {
		Set<String> letterSet = new HashSet<String>();
		char[] letterArray = songLetters.toCharArray();
		for (int i=0; i<letterArray.length; i++) {
			String letter = String.valueOf(letterArray[i]);
			DebugLog.flushLog();
			if (letterSet.contains(letter) || currentSong.songName.contains(letter)) {
				continue;
			}
			letterSet.add(letter);
			if (letterSet.size() >= gridSize - currentSong.songName.length()) {
				break;
			}
		}
		return letterSet.toArray(new String[letterSet.size()]);
	}
    
	/**
	 * Clears the layout and adds one empty slot per title character; every slot shares one
	 * LayoutParams object and gets its own click listener bound to it.
	 */
	private void buildAnswerSlots(int size) {
    	answerLayout.removeAllViews();
    	final int answerSize = getResources().getDimensionPixelSize(R.dimen.resultview_item);
    	final LinearLayout.LayoutParams answerLayoutParams = new LinearLayout.LayoutParams(answerSize, answerSize);
    	final int answerMargin = getResources().getDimensionPixelSize(R.dimen.resultMargin);
    	answerLayoutParams.rightMargin = answerMargin;
    	for (int i=0; i<size; i++) {
    		final TextView answerView = new TextView(this);
    		answerView.setGravity(Gravity.CENTER);
    		answerView.setBackgroundResource(R.drawable.btn_gameword);
    		answerView.setTextColor(getResources().getColor(R.color.black));
    		answerView.setOnClickListener(new WordTileClickListener(this, answerView));
    		answerLayout.addView(answerView, answerLayoutParams);
    	}
    }
	
	/**
	 * Reads playing to choose msgPlaying or msgPaused, so callers set playing before calling this.
	 */
	private void sendPlayState() {
		if (playing) {
			DebugLog.flushLog();
			Message msg = handler.obtainMessage(msgPlaying);
			handler.sendMessage(msg);
		} else {
			DebugLog.flushLog();
			Message msg = handler.obtainMessage(msgPaused);
			handler.sendMessage(msg);
		}
	}

    /**
     * Swaps in the pass-all layout and shows the stored points; the game views from onCreate's
     * main branch are not looked up on this path.
     */
    final void showFinishedScreen() {
    	
    	setContentView(R.layout.activity_passall_level);
		
		pointsView = (TextView) findViewById(R.id.point);
		pointsView.setText(pointsStore.getPoint());
    }
    
    /**
     * Picks uniformly among the songs still unsolved. Its id is saved so the next launch resumes on
     * this song. The saved id is left untouched when no song is left.
     */
    private Song pickRandomSong() {
    	Song song = null;
		if (songs != null && songs.size() > 0) {
	    	
		Random random = new Random();
		// nextInt(size) returns 0 to size-1, so with 3 songs left the index is 0, 1 or 2.
		int randomIndex = random.nextInt(songs.size());
		song = songs.get(randomIndex);
		DebugLog.flushLog();
		currentSongId = Integer.valueOf(song.id);
		pointsStore.setSongId(currentSongId);
	}
		return song;
    }
    
    /**
     * Flips the record layout around its centre; setFillAfter keeps the final transform, and this
     * activity is registered as the flip listener.
     */
    private void playFlipAnimation() {
		final FlipAnimation rotation = new FlipAnimation(recordLayout.getWidth() / 2f, recordLayout.getHeight() / 2f);
		rotation.setFillAfter(true);
		rotation.setListener(this);
		recordLayout.startAnimation(rotation);
    }
    
    /**
     * The null checks cover the finished-screen path, where the wheels are never looked up but
     * onDestroy still calls this.
     */
    final void stopWheels() {
    	DebugLog.flushLog();
    	if (wheelLeft != null) {
    		wheelLeft.stopSpin();
    	}
    	if (wheelRight != null) {
    		wheelRight.stopSpin();
    	}
    	if (wheelSmallLeft != null) {
    		wheelSmallLeft.stopSpin();
    	}
    	if (wheelSmallRight != null) {
    		wheelSmallRight.stopSpin();
    	}
    }
	    
    /**
     * Called from onResume, so a msgRefresh is posted each time the screen comes back.
     */
    final void sendRefreshMessage() {
    	final Message msg = handler.obtainMessage(msgRefresh);
    	handler.sendMessage(msg);
    }
    
   /**
    * getView builds a fresh TextView per call without reusing convertView, so it reads
    * letters.get(position) directly and needs letters to hold gridSize entries.
    */
   final public class LetterGridAdapter extends BaseAdapter {

        final public int getCount() {
            return gridSize;
        }

        final public Object getItem(int position) {
            return letters.get(position % letters.size());
        }

        final public long getItemId(int position) {
            return position;
        }

        final public View getView(int position, View convertView, ViewGroup parent) {
        	final int tileSize = getResources().getDimensionPixelSize(R.dimen.gridview_item);
        	AbsListView.LayoutParams ivParams = new AbsListView.LayoutParams(tileSize, tileSize);
        	
        	TextView tv = new TextView(SoundRecorder.this);
        	tv.setText(letters.get(position));
        	tv.setGravity(Gravity.CENTER);
        	tv.setBackgroundResource(R.drawable.btn_gameword);
        	tv.setTextColor(getResources().getColor(R.color.black));
        	tv.setTag(position);
        	tv.setLayoutParams(ivParams);
        	return tv;
            
        }
    }

    /* The letter set contains letters both from the current song's title and from other songs' titles. */
    private void buildLetters() {
    	// A new list is made on each call, so when the size check below fails the grid letters
    	// stay empty.
    	letters = new ArrayList<String>();
    	final String songLetters = currentSong.songName;
    	final List<Song> randomSongs = songDao.randomSongs();
    	final StringBuilder lettersBuilder = new StringBuilder();
    	for (int i=0; i<randomSongs.size(); i++) {
    		lettersBuilder.append(randomSongs.get(i).songName);
    	}
    	final String[] pickedLetters = pickDistinctLetters(lettersBuilder.toString());
    	// The grid is filled only when the distractor count matches exactly. For example, a
    	// 4-letter title needs 17 distractors, and the 4 insertions then bring the total to 21.
    	if (pickedLetters.length == gridSize - songLetters.length()) {
    	for (int i=0; i<pickedLetters.length; i++) {
    		letters.add(pickedLetters[i]);
    	}

    	for (int i=0; i<songLetters.length(); i++) {
    		Random randomizer = new Random();
    		// nextInt(size) returns 0 to size-1, so a title letter is never appended after the
    		// last element; each insertion shifts the later letters right.
    		final int insertPosition = randomizer.nextInt(letters.size());
    		
    		letters.add(insertPosition, String.valueOf(songLetters.charAt(i)));
    		}
    	}
    }

    // costs 20 points for a prompt
    static void spendPromptPoints(SoundRecorder recorder) {
    	// Points are stored as a string, so they are parsed, reduced by 20 and written back;
    	// onPromptClick offers the prompt only when at least 20 points are stored.
    	int currentPoints = Integer.valueOf(recorder.pointsStore.getPoint());
    	recorder.pointsStore.setPoint(String.valueOf(currentPoints - 20));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result leaves the current round unchanged.
		if(resultCode==RESULT_OK && requestCode==requestNextSong){
			currentSong = pickRandomSong();
			if (currentSong == null) {
				// Saving noSongId as the song id lets the next onCreate show the finished screen
				// once no unsolved songs remain.
				pointsStore.setSongId(noSongId);
				Message msg = handler.obtainMessage(msgNoSong);
				handler.sendMessage(msg);
			} else {
				buildLetters();
        	
				// Setting a new adapter recreates every tile, which makes the tiles hidden in the
				// previous round visible again.
				letterAdapter = new LetterGridAdapter();
				letterGrid.setAdapter(letterAdapter);
				letterAdapter.notifyDataSetChanged();
				letterGrid.startLayoutAnimation();
	    	
				playFlipAnimation();
	    	
				// Rebuilding the slots also discards the previous round's letters and tags.
				buildAnswerSlots(currentSong.songName.length());
	    	
				// Called directly after the flip starts, so the wheels and playback begin without
				// waiting for the animation to end.
				onFlipFinished();
			}
		}
	}

	/* Whether every answer slot holds a letter. */
    final boolean isAnswerFull() {
    	final int viewCount = answerLayout.getChildCount();
    	for (int i=0; i<viewCount; i++) {
    		if (TextUtils.isEmpty(((TextView) answerLayout.getChildAt(i)).getText().toString())) {
    			return false;
    		}
    	}
    	return true;
    }

    //如果答错，字体变红，反之，进入下一关
    final void checkAnswer() {
    	final int viewCount = answerLayout.getChildCount();
    	final StringBuilder answerBuilder = new StringBuilder();
    	for (int i=0; i<viewCount; i++) {
    		answerBuilder.append(((TextView) answerLayout.getChildAt(i)).getText().toString());
    	}
    	// The answer is the slot texts concatenated in order and compared to the title ignoring
    	// case.
    	if (currentSong.songName.equalsIgnoreCase(answerBuilder.toString())) {
        	// stop the disk wheels and the playback
    		stopWheels();
    		stopPlayback();
        	// mark the song as passed and remove it from the list
        	removeSong(currentSong);
    		int currentPoints=Integer.valueOf(pointsStore.getPoint());
    		// The reward amount is read from the reward_point string resource and added to the
    		// stored points.
    		pointsStore.setPoint(String.valueOf(currentPoints+Integer.valueOf(this.getResources().getString(R.string.reward_point))));
    		int currentLevel=Integer.valueOf(pointsStore.getCurrentLevel());
        	// This level count is what onFlipFinished checks for its every-50-levels rating
        	// prompt.
        	pointsStore.setCurrentLevel(String.valueOf(currentLevel+1));
            final Intent intent = new Intent(this,GointoNextActivity.class);
            intent.putExtra("str", joinLetters(letters));
        	startActivityForResult(intent,requestNextSong);
        } else {
        	// One delayed msgResetColors with obj 1 is posted per slot, so a 4-slot answer sends
        	// four identical messages 800 ms later.
        	for (int i=0; i<viewCount; i++) {
        		((TextView) answerLayout.getChildAt(i)).setTextColor(getResources().getColor(R.color.red));
        		final Message msg = handler.obtainMessage(msgResetColors);
        		msg.obj = 1;
        		handler.sendMessageDelayed(msg, wrongDelayMillis);
        	}
        }
    }

    /* Fills the first wrong slot with the right letter and clears the wrong slots after it. */
    static void revealLetter(SoundRecorder recorder) {
    	final String songLetters = recorder.currentSong.songName;
    	final int count = recorder.answerLayout.getChildCount();
    	boolean revealed = false;
    	for (int i=0; i<count; i++) {
    		final TextView answerView = (TextView) recorder.answerLayout.getChildAt(i);
    		// Slot i is compared with title character i, which relies on there being one slot per
    		// title character.
    		final String rightLetter = String.valueOf(songLetters.charAt(i));
    		if (answerView.getText().toString().equals(rightLetter)) {
    			continue;
    		}
    		if (!revealed) {
    			// A slot that holds a wrong letter first returns that letter's source tile to the
    			// grid.
    			if (!"".equals(answerView.getText().toString())) {
    				recorder.letterGrid.getChildAt((Integer) answerView.getTag()).setVisibility(View.VISIBLE);
    			}
    			answerView.setText(rightLetter);
    			// Takes the first still-visible tile showing the right letter, hides it and stores
    			// its index in the slot tag, so clearing the slot later can show it again.
    			for (int j=0; j<recorder.letterGrid.getChildCount(); j++) {
    				final TextView tileView = (TextView) recorder.letterGrid.getChildAt(j);
    				if (tileView.getVisibility() != View.GONE && tileView.getText().toString().equals(rightLetter)) {
    					tileView.setVisibility(View.GONE);
    					answerView.setTag(Integer.valueOf(j));
    					break;
    				}
    			}
    			// A reveal can complete the answer, in which case it is checked immediately.
    			if (recorder.isAnswerFull()) {
    				recorder.checkAnswer();
    			}
    			revealed = true;
    		} else if (!"".equals(answerView.getText().toString())) {
    			answerView.setText("");
    			recorder.letterGrid.getChildAt((Integer) answerView.getTag()).setVisibility(View.VISIBLE);
    		}
    	}
    }

    public void onCancelClick(View source){
    finish();    	
    }
    
    public void onConfirmClick(View source){
    	AppConnect.getInstance(this).showFeedback();//弹出互动留言    	
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Created first, because the saved song id and the points are read from it below.
        pointsStore = new Prefs(this);
        
        // Passing this activity as the notifier means the platform total arrives later in
        // getUpdatePoints.
        AppConnect.getInstance(this);
        AppConnect.getInstance(this).getPoints(this);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	wxApi.registerApp("YOUR_WECHAT_APP_ID");
       
	    // The saved id is read before the song list because together they decide which screen and
	    // which song are shown.
	    currentSongId = pointsStore.getSongId();
	    if (songs == null) {
	    	if (songDao == null) {
	    		songDao = new SongDao(this);
	    	}
	    	songs = null;
	    	// Only songs with isPass "0", ordered by ascending id; when the query returns no rows,
	    	// songs stays null.
	    	final Cursor cursor = songDao.query("isPass=" + " \"0\"", null, "id ASC ");
	    	if (cursor != null) {
	    		if (cursor.getCount() > 0) {
	    			songs = new ArrayList<Song>();
	    			while (cursor.moveToNext()) {
	    				Song song= SongDao.parseSong(cursor);
	    				songs.add(song);
	    			}
	    			cursor.close();//release the sources aggressively.
	    		} else {
	    			cursor.close();
	    		}
	    	}
	    	}
	    // The finished screen appears only when the saved song id is noSongId and no unsolved song
	    // is left.
	    if (currentSongId == noSongId && (songs == null || songs.size() == 0)) {
	    	showFinishedScreen();
	    } else {
		   	setContentView(R.layout.main);
		   	// A saved noSongId while unsolved songs remain restarts from the lowest unsolved id.
		   	if (currentSongId == noSongId) {
		   		if (songs != null && songs.size() > 0) {
			   		currentSongId = Integer.valueOf(songs.get(0).id);
		   		} else {
			   		currentSongId = 1;
		   		}
		   	}
	    	// Null here means no unsolved songs exist although a regular song id was saved; in
	    	// that case only the error toast is shown.
	    	currentSong = findSongById(currentSongId);
	    
	    	if (currentSong != null) {
		    	// buildLetters runs before the adapter is attached because getView reads letters.
		    	buildLetters();
		    	letterGrid = (GridView) findViewById(R.id.grid);
		    	letterAdapter = new LetterGridAdapter();
		    	letterGrid.setAdapter(letterAdapter);
		    	letterGrid.setOnItemClickListener(this);
		    
		    	pointsView = (TextView) findViewById(R.id.point);
		    	pointsView.setText(pointsStore.getPoint());
		    
		    	answerLayout = (LinearLayout) findViewById(R.id.resultLinearLayout);
		    	recordLayout = (LinearLayout) findViewById(R.id.record);
		    	playButton = (ImageButton) findViewById(R.id.btn_play_pause);
		    	
		    	shareButton =(ImageButton)findViewById(R.id.shareToWeixin);
		    	if(Utils.isLevelLow(this))
		    		shareButton.setVisibility(View.GONE);
		    	wheelLeft = (WheelImageView) findViewById(R.id.wheel_left);
		    	wheelRight = (WheelImageView) findViewById(R.id.wheel_right);
		    	wheelSmallLeft = (WheelImageView) findViewById(R.id.wheel_small_left);
		    	wheelSmallRight = (WheelImageView) findViewById(R.id.wheel_small_right);
		    
		    	// Built after answerLayout is found, with one slot per title character.
		    	buildAnswerSlots(currentSong.songName.length());
		
		    	setVolumeControlStream(AudioManager.STREAM_MUSIC);  		
		    
		    	final Message msg = handler.obtainMessage(msgStartLayout);
		    	handler.sendMessageDelayed(msg, 500);//0.5s for starting layout animation
	    	} else {
	    		Toast.makeText(SoundRecorder.this, "数据错误异常！", Toast.LENGTH_LONG).show();
	    	}
	    }
	    
        // false lets the update check run on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        
        MobclickAgent.updateOnlineConfig(this);
    }
    @Override
    public void onDestroy() {
    	
        AppConnect.getInstance(this).close();//万普结束
    	stopWheels();
        stopPlayback();
        super.onDestroy();
    }

    /**
     * Starts the four wheels, creates the player on first use, resolves the song file and plays
     * it, then records the playing state. The large wheels take 1800 ms per turn and the small
     * ones 900 ms, so the small ones turn twice as fast. It dereferences the wheels without
     * checks, so it needs the views from onCreate's main branch.
     */
    public final void onFlipFinished() {
    	wheelLeft.startSpin(1800);
    	wheelRight.startSpin(1800);
    	wheelSmallLeft.startSpin(900);
    	wheelSmallRight.startSpin(900);
    	if (player == null) {
    		player = new AudioPlayer(this, completionListener);    	
    	}
    	String songFileName = "";
    	try {       
    		
    		DebugLog.flushLog();
    		
    		if (!"".contains(".aac")) {
    			songFileName = Utils.decryptIfPresent(currentSong.songPath);
    		} else {
    			songFileName = currentSong.songPath;
    		}
    		
    		// Paths containing "assets" are first checked on disk and passed as they are; any
    		// other name is given the music/ prefix.
    		if (songFileName.contains("assets")) {
    	    	DebugLog.flushLog();
    	    	final File songFile = new File(songFileName);
    	    	if (songFile.exists()) {
    	    		player.play(songFileName, true);
    	    	} else { //file not exist
    	    		// A missing file counts as solved and is dropped. Another song is drawn and
    	    		// this method runs again, which ends once a file exists or no song is left.
    	    		// That run plays and reports the new song, so this one returns after it.
    	    		removeSong(currentSong);											
					
					Toast.makeText(this, "当前播放文件不存在，播放下一首",Toast.LENGTH_LONG).show();
					
					currentSong = pickRandomSong();
					if (currentSong == null) {
						pointsStore.setSongId(noSongId);
						Message msg = handler.obtainMessage(msgNoSong);
						handler.sendMessage(msg);
					} else {
						buildLetters();
					    	letterAdapter = new LetterGridAdapter();
					    	letterGrid.setAdapter(letterAdapter);
					        letterAdapter.notifyDataSetChanged();
			    	 		letterGrid.startLayoutAnimation();
			    	    	playFlipAnimation();
			    	    	buildAnswerSlots(currentSong.songName.length());
		    	    		
		    	    		onFlipFinished();
		    	    		
					}
					return;
    	    	} 
    	    } else {
    	    	DebugLog.flushLog();
    	    	player.play("music/" + songFileName,false);
    	    }
    		// Reached only when play returns normally; the missing-file branch returns earlier,
    		// and the recursive call reports the new song instead.
    		playing = true;
    		sendPlayState();
    		if(pointsStore==null)
    			pointsStore = new Prefs(this);
    		//此处记录了关卡数，如果与50的整数倍相等就弹出评星对话框
    		final int levelNow=Integer.valueOf(pointsStore.getCurrentLevel());
    		// Levels 0, 50, 100 and so on all open the rating dialog.
    		if(levelNow%50==0){
    		new AlertDialog.Builder(SoundRecorder.this)
			.setTitle("好评提示")
			.setMessage("亲，如果你觉得这游戏还不错，去给个好评吧")
			.setNeutralButton("确  定", new RatingOkListener(SoundRecorder.this))
			.setNegativeButton("下  次", new PromptCancelListener(SoundRecorder.this))
			.create().show();
    		}
    	} catch (IOException e) {
    		
    		// Only an IOException stops the wheels and playback; any other exception is printed
    		// and the state is left as it was.
    		DebugLog.flushLog();
    		stopWheels();
    		stopPlayback();
    		e.printStackTrace();
    	} catch (Exception e) {
    		e.printStackTrace();    		
    	}
    }
    public final void stopPlayback() {
    	
    	if (player != null) {
    		player.release();
    	}
    	// msgPaused is posted even when no player was ever created.
    	playing = false;
    	sendPlayState();
    }
    
    /**
     * Field initialisers run before onCreate, so this listener already exists when onFlipFinished
     * first creates the player.
     */
    private MediaPlayer.OnCompletionListener completionListener = new PlaybackCompletionListener(this);
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	final int count = answerLayout.getChildCount();
    	for (int i=0; i<count; i++) {
    		boolean charAvailable = "".equals(((TextView) answerLayout.getChildAt(i)).getText().toString());
    		if (charAvailable) {
    			letterGrid.getChildAt(position).setVisibility(View.GONE);
    			((TextView) answerLayout.getChildAt(i)).setText(((TextView) letterGrid.getChildAt(position)).getText());
    			((TextView) answerLayout.getChildAt(i)).setTag(position);//for click
    			if (isAnswerFull()) {
    				checkAnswer();
    			}
    			break;
    		}
    	}
    }

	@Override
	public void getUpdatePoints(String pointName, int pointTotal) {
		pendingPoints = pointTotal;
		final int tenPoints = pendingPoints/10;
		if(tenPoints>0){
			AppConnect.getInstance(this).spendPoints(tenPoints*10, this);
			int num=Integer.valueOf(pointsStore.getPoint());
    		num+=tenPoints*10;
    		pointsStore.setPoint(String.valueOf(num));
		}
	}
	@Override
	public void getUpdatePointsFailed(String error) {
	}
	public void goToGetCoin(View v){
		final Intent getcoin=new Intent();
		getcoin.setClass(this, GetCoinActivity.class);
    	startActivity(getcoin);
	}
	//goto group purchase..
	public void onDownloadClick(View source){
		final Intent intent = new Intent();
		intent.setClass(this,GroupPurchaseActivity.class);
		intent.putExtra("isComeFromPassAll", true);
		startActivity(intent);
		 finish();
	}
	
	//add for play & pause
	public void onPlayClick(View source){
		 // When stopped, onFlipFinished restarts the wheels and audio; when playing, both are
		 // stopped.
		 if(!playing){
			 onFlipFinished();
 		}else{
 			stopWheels();
 		    stopPlayback();
 		}	
	}
	 
	//add for promote.
	public void onPromptClick(View source){
		final int points = Integer.valueOf(pointsStore.getPoint());
 		// This threshold matches the 20 points spendPromptPoints deducts; below it, the dialog
 		// offers the coin screen instead.
 		if (points>=20) {
 			final String promptTitle = getResources().getString(R.string.alert_dialog_two_buttons_title, 20);
 			new AlertDialog.Builder(SoundRecorder.this)
 					.setTitle(promptTitle)
 					.setPositiveButton(R.string.button_ok, new PromptOkListener(SoundRecorder.this))
 					.setNegativeButton(R.string.app_cancel, new PromptCancelListener(SoundRecorder.this)
 					).create().show();			
 		}else{//满足不了条件，跳转到获取米币界面
 			new AlertDialog.Builder(SoundRecorder.this)
 			.setTitle(R.string.alert_dialog_goto_get_coin)
 			.setPositiveButton(R.string.alert_dialog_ok, new GetCoinOkListener(SoundRecorder.this))
 			.setNegativeButton(R.string.alert_dialog_cancle, new PromptCancelListener(SoundRecorder.this))
 			.create().show();
 		}
 		
	}

	//for umeng.
	@Override
	protected void onResume() {
	  super.onResume();
	  // Each resume posts msgRefresh before reporting to the analytics agent.
	  sendRefreshMessage();
	  MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
	  super.onPause();
	  MobclickAgent.onPause(this);
	  
	}
	
	/**
	 * Shares only when the joined grid letters are exactly gridSize characters long, so an empty
	 * letter list leads to the failure toast. Exceptions, such as a null currentSong on the
	 * finished screen, are swallowed after the log is flushed.
	 */
	public void onShareClick(View source){
		try{
			final Intent intent = new Intent();
			intent.setClass(this,ShareWeixinActivity.class);
			intent.putExtra("shareToWXFriend",false);
			intent.putExtra("LastSongId", currentSong.id);
			
			final String letterStr = joinLetters(letters);
			if(letterStr!=null&& letterStr.length()==gridSize){
				intent.putExtra("str", letterStr);
				startActivity(intent);
			}else{
				Toast.makeText(SoundRecorder.this, "分享失败！", Toast.LENGTH_LONG).show();
			}
		}catch(Exception e){
			DebugLog.flushLog();
		}
	}
	
}
