/*
 * Plays the guessing game through its screens: the one-time import of built-in songs, a round's
 * tiles and slots, right and wrong answers, prompts, the finished screen and the rating dialog.
 * Run starts the app and the game, and the helpers here tap tiles by letter and read the slots
 * back.
 */
package com.day.song.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.day.song.common.data.SongDao;
import com.day.song.common.util.IoUtils;
import com.day.song.common.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/** Taps the first shown tile that carries the letter. */
	private static void tap(SoundRecorder game, String letter) {
		// Only visible tiles count, so a tile already used is never tapped twice; when two tiles
		// carry the letter, the first shown one is tapped.
		for (int i = 0; i < game.letterGrid.getChildCount(); i++) {
			TextView tile = (TextView) game.letterGrid.getChildAt(i);
			if (tile.getVisibility() == View.VISIBLE && tile.getText().toString().equals(letter)) {
				// performItemClick goes through the grid's item click listener, the same path as a
				// finger tap.
				game.letterGrid.performItemClick(tile, i, i);
				return;
			}
		}
		// Fails the test instead of leaving a slot empty.
		throw new AssertionError("no tile " + letter);
	}

	/**
	 * Spells the song's name tile by tile, so the slots fill in order.
	 */
	private static void answer(SoundRecorder game) {
		for (char c : game.currentSong.songName.toCharArray()) {
			tap(game, String.valueOf(c));
		}
	}

	/**
	 * Slots holding "A", "" and "" read as "A|||".
	 */
	private static String slots(SoundRecorder game) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < game.answerLayout.getChildCount(); i++) {
			text.append(((TextView) game.answerLayout.getChildAt(i)).getText()).append('|');
		}
		return text.toString();
	}

	@Test
	public void importsBuiltInSongsOnceAndAgainOnlyForANewVersion() throws Exception {
		LogoActivity logo = Run.start();
		SongDao dao = new SongDao(logo);
		// The payload has one &-separated item per song, giving the expected count.
		int songs = IoUtils.loadPayload(logo).split("&").length;
		// A fresh start imports every song as unsolved.
		assertEquals(songs, Run.count(dao, "isPass='0'"));

		// A restart with the same version adds nothing.
		Run.start();
		assertEquals(songs, Run.count(dao, null));

		// An older saved version runs the import again, but songs already stored are skipped, so
		// the count stays the same.
		new Prefs(logo).setLastVersion("0.9");
		Run.start();
		assertEquals(songs, Run.count(dao, null));
	}

	@Test
	public void roundShowsTilesSlotsAndPlays() throws Exception {
		SoundRecorder game = Run.game();
		String name = game.currentSong.songName;
		// A round has 21 tiles, and every letter of the name is among them.
		assertEquals(21, game.letterGrid.getChildCount());
		StringBuilder tiles = new StringBuilder();
		for (int i = 0; i < 21; i++) {
			tiles.append(((TextView) game.letterGrid.getChildAt(i)).getText());
		}
		for (char c : name.toCharArray()) {
			assertTrue(tiles.indexOf(String.valueOf(c)) >= 0);
		}
		assertEquals(name.length(), game.answerLayout.getChildCount());
		// One slot per letter, all empty at the start.
		assertEquals("", ((TextView) game.answerLayout.getChildAt(0)).getText().toString());
		assertEquals("0", game.pointsView.getText().toString());
		// The pause icon shows because the song starts playing as the round opens.
		assertEquals(R.drawable.btn_pause_selector, shadowOf(game.playButton.getDrawable()).getCreatedFromResId());

		// Tapping the button pauses the song, so the icon turns to play.
		game.playButton.performClick();
		Run.idle(0);
		assertEquals(R.drawable.btn_play_selector, shadowOf(game.playButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rightAnswerScoresAndNextOpensAnotherSong() throws Exception {
		SoundRecorder game = Run.game();
		String solvedId = game.currentSong.id;
		// A right answer adds the reward points, moves to level 2 and marks this song as solved.
		answer(game);
		Prefs prefs = new Prefs(game);
		assertEquals(game.getString(R.string.reward_point), prefs.getPoint());
		assertEquals("2", prefs.getCurrentLevel());
		assertEquals(1, Run.count(new SongDao(game), "isPass='1' AND id=" + solvedId));

		GointoNextActivity next = Run.next(game, GointoNextActivity.class);
		next.findViewById(R.id.next_song).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
		// Handing the level-complete screen's result back to the game makes it load another,
		// unsolved song.
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertNotEquals(solvedId, game.currentSong.id);
		assertEquals("0", game.currentSong.isPass);
	}

	@Test
	public void wrongAnswerFlashesRedAndASlotGivesItsLetterBack() throws Exception {
		SoundRecorder game = Run.game();
		String name = game.currentSong.songName;
		int filled = 0;
		// Fills every slot with letters that are not in the name, so the answer is sure to be
		// wrong.
		for (int i = 0; filled < name.length(); i++) {
			String letter = ((TextView) game.letterGrid.getChildAt(i)).getText().toString();
			if (!name.contains(letter)) {
				tap(game, letter);
				filled++;
			}
		}
		TextView slot = (TextView) game.answerLayout.getChildAt(0);
		// A wrong answer turns the slots red; after 800 ms of idle time the handler sets them back
		// to black.
		assertEquals(game.getResources().getColor(R.color.red), slot.getCurrentTextColor());
		Run.idle(800);
		assertEquals(game.getResources().getColor(R.color.black), slot.getCurrentTextColor());

		// The slot's tag is the index of the tile it came from, and that tile stays hidden while
		// the slot holds its letter.
		int tile = (Integer) slot.getTag();
		assertEquals(View.GONE, game.letterGrid.getChildAt(tile).getVisibility());
		// Tapping a filled slot empties it and shows the tile again.
		slot.performClick();
		assertEquals("", slot.getText().toString());
		assertEquals(View.VISIBLE, game.letterGrid.getChildAt(tile).getVisibility());
	}

	@Test
	public void promptRevealsALetterForTwentyPointsOrOffersCoins() throws Exception {
		SoundRecorder game = Run.game();
		// With 30 points a prompt costs 20, leaving 10 and the name's first letter in the first
		// slot.
		game.pointsStore.setPoint("30");
		game.onPromptClick(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle(0);
		assertEquals("10", game.pointsView.getText().toString());
		assertTrue(slots(game).startsWith(game.currentSong.songName.charAt(0) + "|"));

		// With only 10 points the dialog offers coins instead; confirming opens the coins screen
		// and leaves the points at 10.
		game.onPromptClick(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Run.idle(0);
		Run.next(game, GetCoinActivity.class);
		assertEquals("10", game.pointsStore.getPoint());
	}

	@Test
	public void lastSongSolvedShowsFinishedScreenAndBackTwiceLeaves() throws Exception {
		LogoActivity logo = Run.start();
		// Every song but id 1 is marked solved and song 1 is made current, so solving it leaves no
		// song to play.
		new SongDao(logo).getWritableDatabase().execSQL("UPDATE songdb SET isPass='1' WHERE id > 1");
		new Prefs(logo).setSongId(1);
		SoundRecorder game = Run.play(Robolectric.buildActivity(SoundRecorder.class).setup().get());
		answer(game);
		Run.next(game, GointoNextActivity.class);
		shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Run.idle(0);
		// The finished screen shows the reward points in its point view.
		assertEquals(game.getString(R.string.reward_point), ((TextView) game.findViewById(R.id.point)).getText().toString());

		// The first back press does not leave; only the second one finishes the game.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!game.isFinishing());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	@Test
	public void everyFiftyLevelsTheRatingDialogOpensTheMarketPage() throws Exception {
		LogoActivity logo = Run.start();
		// At level 50 the rating dialog opens as the game starts, and its neutral button opens
		// this package's market page.
		new Prefs(logo).setCurrentLevel("50");
		SoundRecorder game = Run.play(Robolectric.buildActivity(SoundRecorder.class).setup().get());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Run.idle(0);
		assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
	}
}
