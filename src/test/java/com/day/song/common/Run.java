package com.day.song.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.day.song.common.data.SongDao;
import com.day.song.common.util.Prefs;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app as a person would: starts it from the launcher and follows the screens it opens.
 */
public final class Run {

	/** Starts the app and waits until the built-in songs are imported. */
	public static LogoActivity start() throws InterruptedException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		Prefs prefs = new Prefs(logo);
		for (int i = 0; i < 200 && !logo.getVersionName().equals(prefs.getLastVersion()); i++) {
			Thread.sleep(50);
		}
		assertEquals(logo.getVersionName(), prefs.getLastVersion());
		return logo;
	}

	/** Opens the activity that the given one started last, after checking its type. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app and opens the game, playing its song. */
	static SoundRecorder game() throws InterruptedException {
		LogoActivity logo = start();
		logo.findViewById(R.id.startGuess).performClick();
		return play(next(logo, SoundRecorder.class));
	}

	/**
	 * Runs the game's delayed start and the play icon, one task at a time: an idle looper would run
	 * the endlessly spinning wheels' frames until the song ends.
	 */
	static SoundRecorder play(SoundRecorder game) {
		while (game.handler.hasMessages(SoundRecorder.msgStartLayout) || game.handler.hasMessages(SoundRecorder.msgPlaying)) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return game;
	}

	/** How many songs the selection finds. */
	public static int count(SongDao dao, String selection, String... args) {
		Cursor cursor = dao.query(selection, args, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
