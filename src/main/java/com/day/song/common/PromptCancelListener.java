package com.day.song.common;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves everything as it was (the prompt, coins and rating dialogs).
 */
final class PromptCancelListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	PromptCancelListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
