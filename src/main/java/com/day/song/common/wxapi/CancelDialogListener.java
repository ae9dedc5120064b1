/*
 * Negative button of the correct-answer dialog: dismisses the dialog and closes the activity
 * without opening the recorder.
 */
package com.day.song.common.wxapi;

import android.content.DialogInterface;

final class CancelDialogListener
	implements DialogInterface.OnClickListener
{

	CancelDialogListener(PlayShareActivity playshareactivity)
	{
		super();
		
		activity = playshareactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		activity.finish();
	}

	final PlayShareActivity activity;
}
