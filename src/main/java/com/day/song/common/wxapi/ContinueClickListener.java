/*
 * Positive button of the correct-answer dialog: opens the recorder screen, and openRecorder also
 * finishes this activity.
 */
package com.day.song.common.wxapi;

import android.content.DialogInterface;

final class ContinueClickListener
	implements DialogInterface.OnClickListener
{

	ContinueClickListener(PlayShareActivity playshareactivity)
	{
		super();
		
		activity = playshareactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		activity.openRecorder();
	}

	final PlayShareActivity activity;
}
