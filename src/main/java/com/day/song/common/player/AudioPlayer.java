/*
 * Plays one audio file at a time through a single MediaPlayer that is created on demand, taking
 * the sound either from the app's assets or from a file path. play sets the source, attaches the
 * caller's completion listener and a PlayerErrorListener, then prepares and starts synchronously.
 * release stops, resets and frees the player and clears the field, so the next play builds a fresh
 * one.
 */
package com.day.song.common.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class AudioPlayer {

	private MediaPlayer player;
	private AssetManager assets;
	private Context context;
	private MediaPlayer.OnCompletionListener completionListener;

	public AudioPlayer(Context context, MediaPlayer.OnCompletionListener completionListener) {
		this.context = context;
		this.completionListener = completionListener;
		assets = this.context.getAssets();
	}

	public void release() {
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
		}
	}

	public void play(String path, boolean isSdCardFile) throws IOException {
		if (!isSdCardFile) {
			AssetFileDescriptor afd = assets.openFd(path);

			if (player == null) {
				player = new MediaPlayer();
			}
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				// The descriptor may be closed once setDataSource has returned or thrown.
				afd.close();
			}
		} else {
			if (player == null) {
				player = new MediaPlayer();
			}
			player.setDataSource(path);
		}

		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(new PlayerErrorListener(this));
		// prepare blocks the calling thread until the source is ready, and the listeners are set
		// before start so playback reports to them from the first frame.
		player.prepare();
		player.start();
	}

}
