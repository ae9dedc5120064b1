/*
 * The rating dialog's confirm button starts a view intent on a market URI built from the
 * recorder's own package name, so the store page for this app opens.
 */
package com.day.song.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's market page for a rating.
 */
final class RatingOkListener implements DialogInterface.OnClickListener {
	final SoundRecorder recorder;

	RatingOkListener(SoundRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		recorder.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + recorder.getPackageName())));
	}
}
