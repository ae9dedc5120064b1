package com.day.song.common;

import android.view.View;

/**
 * The cancel row closes the share page.
 */
final class ExitClickListener implements View.OnClickListener {
	final ShareWeixinActivity activity;

	ExitClickListener(ShareWeixinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
