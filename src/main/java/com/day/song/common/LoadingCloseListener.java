package com.day.song.common;

import android.view.View;

/**
 * The close image of the loading dialog dismisses it.
 */
final class LoadingCloseListener implements View.OnClickListener {
	final LoadingDialog dialog;

	LoadingCloseListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
