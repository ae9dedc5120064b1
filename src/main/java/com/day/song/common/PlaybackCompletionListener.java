package com.day.song.common;

import android.media.MediaPlayer;

/**
 * The song has played to its end: the wheels stop and the play icon shows.
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final SoundRecorder recorder;

	PlaybackCompletionListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		recorder.stopWheels();
		recorder.stopPlayback();
	}
}
