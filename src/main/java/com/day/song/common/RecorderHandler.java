/*
 * Reacts to the recorder's message codes on the thread whose looper it was created on, touching
 * only the recorder's views and stores; any code not listed is ignored.
 */
package com.day.song.common;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Main-thread handler of SoundRecorder: turns red slots black again, shows the pause / play icon
 * or the points, starts the round, shows the finished screen.
 */
final class RecorderHandler extends Handler {
	final SoundRecorder recorder;

	RecorderHandler(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case SoundRecorder.msgResetColors:
			// Walks every answer slot, so any slot a wrong answer coloured goes back to black,
			// whichever it was.
			for (int i = 0; i < recorder.answerLayout.getChildCount(); i++) {
				((TextView) recorder.answerLayout.getChildAt(i)).setTextColor(recorder.getResources().getColor(R.color.black));
			}
			break;
		case SoundRecorder.msgPlaying:
			// Skipped when no play button is set, so the message does nothing instead of failing.
			if (recorder.playButton != null)
				recorder.playButton.setImageResource(R.drawable.btn_pause_selector);
			break;
		case SoundRecorder.msgPaused:
			if (recorder.playButton != null)
				recorder.playButton.setImageResource(R.drawable.btn_play_selector);
			break;
		case SoundRecorder.msgRefresh:
			// The label gets whatever text the points store holds.
			if (recorder.pointsView != null)
				recorder.pointsView.setText(recorder.pointsStore.getPoint());
			break;
		case SoundRecorder.msgStartLayout:
			// The grid's layout animation starts before the recorder is told the flip is over.
			recorder.letterGrid.startLayoutAnimation();
			recorder.onFlipFinished();
			break;
		case SoundRecorder.msgNoSong:
			recorder.showFinishedScreen();
			break;
		default:
			break;
		}
	}
}
