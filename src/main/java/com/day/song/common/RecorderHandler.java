package com.day.song.common;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * Main-thread handler of SoundRecorder: 1 turns red slots black again, 3 / 4 show the pause / play
 * icon, 5 shows the points, 6 starts the round, 7 shows the finished screen.
 */
final class RecorderHandler extends Handler {
	final SoundRecorder recorder;

	RecorderHandler(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			for (int i = 0; i < recorder.answerLayout.getChildCount(); i++) {
				((TextView) recorder.answerLayout.getChildAt(i)).setTextColor(recorder.getResources().getColor(R.color.black));
			}
			break;
		case 3:
			if (recorder.playButton != null)
				recorder.playButton.setImageResource(R.drawable.btn_pause_selector);
			break;
		case 4:
			if (recorder.playButton != null)
				recorder.playButton.setImageResource(R.drawable.btn_play_selector);
			break;
		case 5:
			if (recorder.pointsView != null)
				recorder.pointsView.setText(recorder.pointsStore.getPoint());
			break;
		case 6:
			recorder.letterGrid.startLayoutAnimation();
			recorder.onFlipFinished();
			break;
		case 7:
			recorder.showFinishedScreen();
			break;
		default:
			break;
		}
	}
}
