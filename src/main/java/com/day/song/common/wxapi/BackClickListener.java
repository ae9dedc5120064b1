/*
 * Passes the back button's click to openRecorder, which leaves this screen for the recorder.
 */
package com.day.song.common.wxapi;

import android.view.View;

final class BackClickListener
	implements View.OnClickListener
{

	BackClickListener(PlayShareActivity playshareactivity)
	{
		super();
		
		activity = playshareactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.openRecorder();
	}

	final PlayShareActivity activity;
}
