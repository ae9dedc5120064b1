/*
 * Confirming the prompt dialog takes the prompt's points from the recorder, fills in one answer
 * letter, then posts a refresh message so the points view shows the new balance.
 */
package com.day.song.common;

import android.content.DialogInterface;

/**
 * Pays for a prompt and reveals one letter.
 */
final class PromptOkListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	PromptOkListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SoundRecorder.spendPromptPoints(recorder);
		SoundRecorder.revealLetter(recorder);
		recorder.sendRefreshMessage();
	}
}
