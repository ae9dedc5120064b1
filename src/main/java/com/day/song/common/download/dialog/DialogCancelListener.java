/*
 * Forwards clicks on the download dialog's cancel button to the CancelListener held by that
 * dialog.
 */
package com.day.song.common.download.dialog;

import android.view.View;

final class DialogCancelListener
	implements View.OnClickListener
{

	DialogCancelListener(DownloadDialog downloaddialog)
	{
		super();
		
		dialog = downloaddialog;
	}

	public final void onClick(View view)
	{
		dialog.listener.onCancel();
	}

	final DownloadDialog dialog;
}
