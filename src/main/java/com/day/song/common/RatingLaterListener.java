package com.day.song.common;

import android.content.DialogInterface;

/**
 * Closes the dialog and leaves everything as it was.
 */
final class RatingLaterListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	RatingLaterListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
