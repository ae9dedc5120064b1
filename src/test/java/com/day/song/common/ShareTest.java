/*
 * Tests sharing through the Weixin SDK, whose WXAPIFactory keeps the sent requests in a static
 * list and has a static installed flag. A song shared from the game or from the level-complete
 * screen carries extInfo "name:file:letters" plus the song file; the friend's side is replayed by
 * passing those parts back to WXEntryActivity, which opens PlayShareActivity. Also covered are the
 * page share, the missing app, points earned by a share and malformed messages.
 */
package com.day.song.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;
import com.day.song.common.wxapi.PlayShareActivity;
import com.day.song.common.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Each test starts with no recorded sends and the app marked installed, since the factory's
	 * fields are static.
	 */
	@Before
	public void weixinInstalled() {
		WXAPIFactory.sent.clear();
		WXAPIFactory.installed = true;
	}

	private static SendMessageToWX.Req lastSent() {
		// Exactly one send is expected, so a test sharing twice must clear the list in between.
		assertEquals(1, WXAPIFactory.sent.size());
		return (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
	}

	/** Shares the game's song to a friend and returns the game. */
	private static SoundRecorder shareFromGame() throws Exception {
		// The game's shareToWeixin button opens the share page; the button with the same id on
		// that page sends and closes it.
		SoundRecorder game = Run.game();
		game.findViewById(R.id.shareToWeixin).performClick();
		ShareWeixinActivity share = Run.next(game, ShareWeixinActivity.class);
		share.findViewById(R.id.shareToWeixin).performClick();
		assertTrue(share.isFinishing());
		return game;
	}

	/** The friend's page that WeChat opens for a message of this text and file path. */
	private static PlayShareActivity opened(Intent message) {
		// Command 4 makes the entry page act on an opened message and forward it to the friend's
		// page.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class, message.putExtra(WXAPIFactory.COMMAND, 4)).setup().get();
		return Run.next(entry, PlayShareActivity.class);
	}

	private static Intent message(String extInfo, String filePath) {
		// A fixed title, a one-byte thumbnail and the given extInfo and file path.
		return new Intent().putExtra(WXAPIFactory.TITLE, "好友求助").putExtra(WXAPIFactory.THUMB, new byte[1])
				.putExtra(WXAPIFactory.EXT_INFO, extInfo).putExtra(WXAPIFactory.FILE_PATH, filePath);
	}

	/** A friend opens the message that was sent: WeChat hands it to the entry page. */
	private static PlayShareActivity friendOpens() {
		SendMessageToWX.Req req = lastSent();
		// Title, thumbnail and extInfo are what the game sent; only the file path is replaced by a
		// short name.
		PlayShareActivity friend = opened(new Intent()
				.putExtra(WXAPIFactory.TITLE, req.message.title).putExtra(WXAPIFactory.THUMB, req.message.thumbData)
				.putExtra(WXAPIFactory.EXT_INFO, ((WXAppExtendObject) req.message.mediaObject).extInfo)
				.putExtra(WXAPIFactory.FILE_PATH, "s.aac"));
		// Its delayed start and the pause icon, one task at a time: an idle plays the song to its end.
		for (int i = 0; i < 9 && !playing(friend); i++) {
			// Runs at most 9 tasks, stopping as soon as the pause icon shows.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return friend;
	}

	private static boolean playing(Activity friend) {
		ImageButton play = friend.findViewById(R.id.btn_play_pause);
		// The pause icon shows while the song is playing.
		return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_pause_selector;
	}

	/** Taps the first shown tile with the letter, in the game or a friend's page. */
	private static void tap(Activity page, char letter) {
		GridView grid = page.findViewById(R.id.grid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView tile = (TextView) grid.getChildAt(i);
			// isShown also needs every parent to be visible, unlike a check of the tile's own
			// visibility.
			if (tile.isShown() && tile.getText().toString().equals(String.valueOf(letter))) {
				grid.performItemClick(tile, i, i);
				return;
			}
		}
		throw new AssertionError("no tile " + letter);
	}

	private static void answer(Activity page, String name) {
		for (char c : name.toCharArray()) {
			tap(page, c);
		}
	}

	/** The round's 21 letter tiles, in grid order. */
	private static String gridLetters(SoundRecorder game) {
		StringBuilder letters = new StringBuilder();
		// Reads the 21 tiles of a round's grid in order.
		for (int i = 0; i < 21; i++) {
			letters.append(((TextView) game.letterGrid.getChildAt(i)).getText());
		}
		return letters.toString();
	}

	@Test
	public void gameSharesItsSongToAFriendAndAPageToMoments() throws Exception {
		SoundRecorder game = shareFromGame();
		// The stored path decrypts to the asset file name that goes into extInfo.
		String file = Utils.decryptIfPresent(game.currentSong.songPath);
		String letters = gridLetters(game);
		SendMessageToWX.Req req = lastSent();
		WXAppExtendObject song = (WXAppExtendObject) req.message.mediaObject;
		// For name N, file f and tiles L, extInfo is "N:f:L".
		assertEquals(game.currentSong.songName + ":" + file + ":" + letters, song.extInfo);
		try (InputStream in = game.getAssets().open("music/" + file)) {
			// The song asset's raw bytes are sent as the file data.
			assertArrayEquals(in.readAllBytes(), song.fileData);
		}
		assertNotNull(req.message.thumbData);

		WXAPIFactory.sent.clear();
		// The second share opens the share page with no song, and sending from it gives a web page
		// object, again with a thumbnail.
		game.onShareClick(null);
		Run.next(game, ShareWeixinActivity.class).onShareToFriendClick(null);
		assertTrue(lastSent().message.mediaObject instanceof WXWebpageObject);
		assertNotNull(lastSent().message.thumbData);
	}

	@Test
	public void withoutWeixinAToastAndNothingSent() throws Exception {
		// With the app marked missing, the share page shows a toast and sends nothing.
		WXAPIFactory.installed = false;
		LogoActivity logo = Run.start();
		logo.findViewById(R.id.shareToWeixin).performClick();
		Run.next(logo, ShareWeixinActivity.class).onShareToFriendClick(null);
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertTrue(WXAPIFactory.sent.isEmpty());
	}

	@Test
	public void aSharedSongEarnsFortyPointsOnceAndALaunchOpensTheStartScreen() {
		Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
		// Two successes (code 0) and a cancel (-2): the first success brings the points to 40, and
		// neither the second success nor the cancel changes them.
		for (int code : new int[] { 0, 0, -2 }) {
			Intent resp = new Intent().putExtra(WXAPIFactory.COMMAND, 2).putExtra(WXAPIFactory.ERR_CODE, code);
			// Each response closes the entry page at once.
			assertTrue(Robolectric.buildActivity(WXEntryActivity.class, resp).setup().get().isFinishing());
			assertEquals("40", prefs.getPoint());
		}
		// Command 3 opens the start screen.
		Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent().putExtra(WXAPIFactory.COMMAND, 3)).setup().get();
		assertEquals(LogoActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFriendGuessesTheSharedSongAndContinuesToTheGame() throws Exception {
		String name = shareFromGame().currentSong.songName;
		PlayShareActivity friend = friendOpens();
		// The friend's page is playing once opened and has one slot per letter of the name.
		assertTrue(playing(friend));
		assertEquals(name.length(), ((LinearLayout) friend.findViewById(R.id.resultLinearLayout)).getChildCount());

		answer(friend, name);
		// A right answer opens a dialog whose confirm button starts the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle(0);
		Run.next(friend, SoundRecorder.class);
	}

	@Test
	public void aFriendsWrongAnswerFlashesTheSlotsRed() throws Exception {
		String name = shareFromGame().currentSong.songName;
		PlayShareActivity friend = friendOpens();
		GridView grid = friend.findViewById(R.id.grid);
		// Only letters outside the name are tapped, so the answer is wrong.
		for (int i = 0, filled = 0; filled < name.length(); i++) {
			String letter = ((TextView) grid.getChildAt(i)).getText().toString();
			if (!name.contains(letter)) {
				tap(friend, letter.charAt(0));
				filled++;
			}
		}
		TextView slot = (TextView) ((LinearLayout) friend.findViewById(R.id.resultLinearLayout)).getChildAt(0);
		assertEquals(friend.getResources().getColor(R.color.red), slot.getCurrentTextColor());
		// After 800 ms of idle time the red turns back to black.
		Run.idle(800);
		assertEquals(friend.getResources().getColor(R.color.black), slot.getCurrentTextColor());
	}

	@Test
	public void aMessageWithoutDataOrWithTooFewPartsToastsAndCloses() {
		// An intent with no data and an extInfo with a single part both make the page show a toast
		// and close.
		for (Intent message : new Intent[] { new Intent(), message("雨夜钟楼", "s.aac") }) {
			ShadowToast.reset();
			assertTrue(opened(message).isFinishing());
			assertEquals("读取分享数据错误!", ShadowToast.getTextOfLatestToast());
		}
		// WeChat may hand in no file path: the song, its letters and the answer are all there.
		PlayShareActivity friend = opened(message("雨夜钟楼:s01.aac:雨夜钟楼信车", ""));
		assertTrue(!friend.isFinishing());
		// Four slots, one per character of extInfo's first part, even with the file path empty.
		assertEquals(4, ((LinearLayout) friend.findViewById(R.id.resultLinearLayout)).getChildCount());
	}

	@Test
	public void theLevelCompleteScreenSharesTheSolvedSong() throws Exception {
		SoundRecorder game = Run.game();
		String name = game.currentSong.songName;
		// Taken from the round before it is solved; the level-complete screen's share must send
		// this same text.
		String shared = name + ":" + Utils.decryptIfPresent(game.currentSong.songPath) + ":" + gridLetters(game);
		answer(game, name);
		GointoNextActivity next = Run.next(game, GointoNextActivity.class);
		// The level-complete screen's share button leads to the same share page as the game.
		next.findViewById(R.id.weixin_share).performClick();
		ShareWeixinActivity share = Run.next(next, ShareWeixinActivity.class);
		share.findViewById(R.id.shareToWeixin).performClick();
		assertEquals(shared, ((WXAppExtendObject) lastSent().message.mediaObject).extInfo);
		assertTrue(share.isFinishing());
	}
}
