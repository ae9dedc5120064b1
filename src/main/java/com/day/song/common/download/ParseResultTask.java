/*
 * Runs on the main thread after the download thread ends. If the download was not cancelled, it
 * shows a cancelable loading dialog and starts extraction; otherwise it shows a toast that the
 * download was cancelled. Either way it sets downloadCancelled back to true, the idle state that
 * startDownload clears.
 */
package com.day.song.common.download;

import android.widget.Toast;

import com.day.song.common.LoadingDialog;

final class ParseResultTask implements Runnable {
    final GroupPurchaseActivity activity;
    private final String fileName;

    ParseResultTask(GroupPurchaseActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        if (!activity.downloadCancelled) {
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.setCancelable(true);
            activity.loadingDialog.setMessage("正在解析数据中...");
            activity.loadingDialog.show();
            activity.unzipSong(fileName);
        } else {
            Toast.makeText(activity, "下载被取消!", Toast.LENGTH_LONG).show();
        }
        activity.downloadCancelled = true;
    }
}
