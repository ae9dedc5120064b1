/*
 * Runs a song-guessing puzzle received as a shared message, whose intent text is split on colons
 * into answer, song path, letter pool and an extra field. A 21-cell grid shows the pool's unique
 * letters, repeating them when there are fewer than 21. Tapping a letter moves it into the first
 * empty answer slot and hides its cell. When every slot is full, the joined text is compared with
 * the answer: a match opens a success dialog, a miss starts a red flash driven by
 * PlayShareHandler. Playback starts half a second after creation and the play button toggles it,
 * with wheel images spinning while it runs.
 */
package com.day.song.common.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.day.song.common.GetCoinActivity;
import com.day.song.common.R;
import com.day.song.common.SoundRecorder;
import com.day.song.common.WheelImageView;
import com.day.song.common.player.AudioPlayer;
import com.day.song.common.util.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PlayShareActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Package-private so AnswerSlotClickListener can unhide a letter cell.
	 */
	GridView gridView;
	/**
	 * One TextView per answer character. The slot listener and the handler recolour its children.
	 */
	LinearLayout answerLayout;

	/**
	 * Unique letters in HashSet iteration order, so the grid order need not match the pool's
	 * order.
	 */
	private List<String> chars;
	ImageButton playButton;
	/**
	 * Fixed number of grid cells, whatever the number of unique letters.
	 */
	private static final int gridCount = 21;
	/**
	 * What code for the wrong-answer flash; obj holds the flash step, 1 to 4.
	 */
	static final int msgCheckAnswer = 1;
	/**
	 * Milliseconds between flash steps.
	 */
	static final int flashDelay = 800;
	private static final int msgFlashWrong = 2;
	static final int msgPauseIcon = 3;
	static final int msgPlayIcon = 4;
	/**
	 * Delayed message that starts playback after onCreate.
	 */
	static final int msgStart = 6;

	private String title;
	private String answer;
	private String extra;
	private String songPath;
	private String letters;
	/**
	 * Drives both the play/pause toggle in onPlayClick and the icon chosen in updatePlayIcon.
	 */
	private boolean playing = false;
	private AudioPlayer player;

	private byte[] thumbData;
	private CharAdapter adapter;
	private String message;
	private Button backButton;
	private WheelImageView leftWheel, rightWheel, smallLeftWheel, smallRightWheel;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that creates the
	 * activity, which is where the views can be touched.
	 */
	final Handler handler = new PlayShareHandler(this);

	/**
	 * Supplies gridCount cells by wrapping positions modulo the letter count. For example, with 8
	 * letters, position 10 shows chars[2]. It needs at least one letter, since an empty list makes
	 * the modulo throw.
	 */
	public final class CharAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return gridCount;
		}
		
		@Override
		public final Object getItem(int position) {
			return chars.get(position % chars.size());
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams pa = new AbsListView.LayoutParams(
					getResources().getDimensionPixelSize(R.dimen.gridview_item),
					getResources().getDimensionPixelSize(R.dimen.gridview_item));
			TextView tv = new TextView(PlayShareActivity.this);
			tv.setText(chars.get(position % chars.size()));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.btn_gameword);
			tv.setTextColor(PlayShareActivity.this.getResources().getColor(
					R.color.black));
			// The tag holds the cell's grid position.
			tv.setTag(position);
			tv.setLayoutParams(pa);
			return tv;
		}
	}

	/**
	 * Replaces any earlier slots with len empty squares, each bound to its own
	 * AnswerSlotClickListener.
	 */
	private void addAnswerSlots(int len) {
		answerLayout.removeAllViews();
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.resultview_item),
				getResources().getDimensionPixelSize(R.dimen.resultview_item));
		para.rightMargin = getResources().getDimensionPixelSize(R.dimen.resultMargin);
		for (int i = 0; i < len; ++i) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.btn_gameword);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setOnClickListener(new AnswerSlotClickListener(this, tv));
			answerLayout.addView(tv, para);
		}
	}

	/**
	 * Splits s into single-char strings and drops duplicates, in HashSet order. It works on UTF-16
	 * chars, so a character outside the basic plane becomes two halves.
	 */
	private static String[] uniqueCharacters(String s) {
		Set<String> set = new HashSet<String>();
		char[] arr = s.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			set.add(String.valueOf(arr[i]));
		}
		return set.toArray(new String[set.size()]);
	}

	/**
	 * Posts the icon change through the handler instead of setting it in place, so it is applied
	 * after the current work on that thread.
	 */
	private void updatePlayIcon() {
		if (playing) {
			Message msg = handler.obtainMessage(msgPauseIcon);
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage(msgPlayIcon);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The null checks let this run from onDestroy even when onCreate returned early, before the
	 * wheels were looked up.
	 */
	void resetWheels() {
		if (leftWheel != null) leftWheel.stopSpin();
		if (rightWheel != null) rightWheel.stopSpin();
		if (smallLeftWheel != null) smallLeftWheel.stopSpin();
		if (smallRightWheel != null) smallRightWheel.stopSpin();
	}
	
	private void buildLetterList() {
		chars = new ArrayList<String>();
		String[] arr = uniqueCharacters(letters);
		for (int i = 0; i < arr.length; i++) {
			chars.add(arr[i]);
		}
	}

	/**
	 * One completion callback, handed to the player when it is first created.
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaCompletionListener(this);

	/**
	 * Spins the outer wheels with 1800 and the small ones with 900, and creates the player on
	 * first use. A path containing assets is played with the flag true. Any other path gets a
	 * music/ prefix and the flag false, so song.mp3 becomes music/song.mp3. On IOException the
	 * wheels and player are reset, so the icon returns to play.
	 */
	public final void startPlayback() {
		leftWheel.startSpin(1800L);
		rightWheel.startSpin(1800L);
		smallLeftWheel.startSpin(900L);
		smallRightWheel.startSpin(900L);
		if (player == null) {
			player = new AudioPlayer(PlayShareActivity.this, completionListener);
		}
		try {
			DebugLog.flushLog();
			if (songPath.contains("assets")) {
				DebugLog.flushLog();
				player.play(songPath, true);
			} else {
				DebugLog.flushLog();
				player.play("music/" + songPath, false);
			}
			playing = true;
			updatePlayIcon();
		} catch (IOException e) {
			DebugLog.flushLog();
			resetWheels();
			stopPlayback();
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player but keeps the reference, so a later startPlayback calls play on the same
	 * AudioPlayer object.
	 */
	public final void stopPlayback() {
		if (player != null) {
			player.release();
		}
		playing = false;
		updatePlayIcon();
	}

	/**
	 * Finishes this activity after starting SoundRecorder, so going back from the recorder does
	 * not return here.
	 */
	public final void openRecorder() {
		Intent i = new Intent();
		i.setClass(PlayShareActivity.this, SoundRecorder.class);
		startActivity(i);
		finish();
	}

	/**
	 * Takes a View parameter, the form a layout onClick attribute needs. This activity stays on
	 * the back stack underneath.
	 */
	public void goToGetCoin(View v){
		Intent i = new Intent();
		i.setClass(PlayShareActivity.this, GetCoinActivity.class);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onCancelClick(View source) {
		finish();
	}

	/**
	 * Opens the AppConnect feedback screen.
	 */
	public void onConfirmClick(View source) {
		AppConnect.getInstance(this).showFeedback();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playshare);

		Intent intent = getIntent();

		message = intent.getStringExtra("showmsg_message");
		title = intent.getStringExtra("showmsg_title");
		thumbData = intent.getByteArrayExtra("showmsg_thumb_data");

		DebugLog.flushLog();
		DebugLog.flushLog();
		DebugLog.flushLog();
			
		// Requires a non-empty message and title, thumbnail bytes, and at least four
		// colon-separated fields. The -1 limit keeps trailing empty fields, so a:b:c: counts as
		// four.
		if(TextUtils.isEmpty(message)||TextUtils.isEmpty(title)||thumbData==null||message.split(":", -1).length<4)
		{
			Toast.makeText(PlayShareActivity.this, "读取分享数据错误!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		
		// Any fields beyond the fourth are ignored.
		String[] st = message.split(":", -1);
		answer = st[0];
		songPath = st[1];
		letters = st[2];
		extra = st[3];

		// Must run before setAdapter, because CharAdapter reads chars.
		buildLetterList();

		gridView = (GridView) findViewById(R.id.grid);
		adapter = new CharAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
		answerLayout = (LinearLayout) findViewById(R.id.resultLinearLayout);

		playButton = (ImageButton) findViewById(R.id.btn_play_pause);

		leftWheel = (WheelImageView) findViewById(R.id.wheel_left);
		rightWheel = (WheelImageView) findViewById(R.id.wheel_right);
		smallLeftWheel = (WheelImageView) findViewById(R.id.wheel_small_left);
		smallRightWheel = (WheelImageView) findViewById(R.id.wheel_small_right);

		// Creates one slot per answer character.
		addAnswerSlots(answer.length());
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Playback begins 500 ms later, through the handler's msgStart case.
		Message msg = handler.obtainMessage(msgStart);
		handler.sendMessageDelayed(msg, 500);

	}

	/**
	 * Stops the wheels and releases the player before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		resetWheels();
		stopPlayback();
		super.onDestroy();
	}

	/**
	 * Fills the first empty slot with the tapped grid letter, hides that cell and stores its
	 * position in the slot's tag, so AnswerSlotClickListener can restore it later. When every slot
	 * is already full, nothing happens.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int cnt = answerLayout.getChildCount();
		for (int i = 0; i < cnt; i++) {
			TextView subview = (TextView) answerLayout.getChildAt(i);
			String s = subview.getText().toString();
			if ("".equals(s)) {
				gridView.getChildAt(position).setVisibility(View.GONE);
				((TextView) answerLayout.getChildAt(i)).setText(((TextView) gridView.getChildAt(position)).getText());
				((TextView) answerLayout.getChildAt(i)).setTag(position);
				int c = answerLayout.getChildCount();
				boolean isAllset = true;
				for (int j = 0; j < c; j++) {
					if (TextUtils.isEmpty(((TextView) answerLayout.getChildAt(j)).getText().toString())) {
						isAllset = false;
						break;
					}
				}
				// The guess is checked only once the last slot fills, and case is ignored, so an
				// answer of Hello matches HELLO.
				if (isAllset) {
					int count = answerLayout.getChildCount();
					StringBuilder sb = new StringBuilder();
					for (int k = 0; k < count; k++) {
						sb.append(((TextView) answerLayout.getChildAt(k)).getText().toString());
					}
					if (answer.equalsIgnoreCase(sb.toString())) {
						resetWheels();
						stopPlayback();
						new AlertDialog.Builder(this).setTitle("提示").setMessage("恭喜您，回答正确！")
								.setPositiveButton(getString(R.string.continue_song), new ContinueClickListener(this))
								.setNegativeButton("取      消", new CancelDialogListener(this)).create().show();

					} else {
						// Wrong guess: the slots turn red and the handler starts the flash
						// sequence at step 1.
						for (int l = 0; l < count; l++) {
							((TextView) answerLayout.getChildAt(l)).setTextColor(getResources().getColor(R.color.red));
							Message msg = handler.obtainMessage(msgCheckAnswer);
							msg.obj = 1;
							handler.sendMessageDelayed(msg, flashDelay);
						}
				}
				}
				// Stops after filling a single slot.
				break;
			}
		}
	}

	/**
	 * The back key goes to the recorder instead of performing the default back action.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openRecorder();
			handled = true;
		}
		return handled || super.onKeyDown(keyCode, event);
	}

	/**
	 * Chooses start or stop from the playing flag.
	 */
	public void onPlayClick(View source) {
		if (!playing) {
			startPlayback();
		} else {
			resetWheels();
			stopPlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
