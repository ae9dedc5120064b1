package com.day.song.common;

import android.content.DialogInterface;

/**
 * Too few points for a prompt: opens the coins screen.
 */
final class GetCoinOkListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	GetCoinOkListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		recorder.goToGetCoin(null);
	}
}
