/*
 * Builds a dialog in the bottom style from the download_dialog layout. Callers update its public
 * progress bar directly. The cancel button reaches the supplied CancelListener through
 * DialogCancelListener.
 */
package com.day.song.common.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.day.song.common.R;

/**
 * 下载
 */
public final class DownloadDialog extends Dialog
{
	public interface CancelListener
	{
		void onCancel();
	}

	private Context context = null;
	private Button cancelButton;
	public ProgressBar progressBar;
	/**
	 * Package-private so DialogCancelListener can read it. It is called on every cancel click, so
	 * it must not be null.
	 */
	CancelListener listener;

	public DownloadDialog(Context context, CancelListener listener)
	{
		super(context, R.style.MyDialogStyleBottom);

		this.context = context;
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(R.layout.download_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progress);
		cancelButton = (Button) view.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new DialogCancelListener(this));
		setContentView(view);
	}
}
