/*
 * Handles MediaPlayer errors for an AudioPlayer by flushing the debug log; returning false lets
 * MediaPlayer go on to call the completion listener.
 */
package com.day.song.common.player;

import android.media.MediaPlayer;

import com.day.song.common.util.DebugLog;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final AudioPlayer owner;

	PlayerErrorListener(AudioPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.flushLog();
		return false;
	}

}
