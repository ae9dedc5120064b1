/*
 * Applies each step's result to the views. State codes switch the flipper, an unzip result starts
 * parsing and the count update, and the parse result closes the loading dialog.
 */
package com.day.song.common.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Main-thread handler for GroupPurchaseActivity's message codes.
 */
final class GroupPurchaseHandler extends Handler {
    final GroupPurchaseActivity activity;

    GroupPurchaseHandler(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == GroupPurchaseActivity.MSG_STATE_CHANGE) {
            // Child 0 is shown by RetryTouchListener while reloading.
            switch (message.arg1) {
            case GroupPurchaseActivity.STATE_LIST:
                // A new adapter over the current songs list is built on every STATE_LIST, which
                // also redraws the done marks after DataParseTask.
                activity.adapter = new SongAdapter(activity, activity.songs,
                        activity.imageLoader);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.setItemListener(activity.itemListener);
                activity.adapter.notifyDataSetChanged();
                // Child 3 holds the list, child 1 the network error view and child 2 the empty
                // view.
                activity.viewFlipper.setDisplayedChild(3);
                break;
            case GroupPurchaseActivity.STATE_NETWORK_ERROR:
                activity.viewFlipper.setDisplayedChild(1);
                break;
            case GroupPurchaseActivity.STATE_EMPTY:
                activity.viewFlipper.setDisplayedChild(2);
                break;
            }
        } else if (message.what == GroupPurchaseActivity.MSG_UNZIP_DONE) {
            // The download dialog is closed whether or not extraction worked.
            if (activity.downloadDialog != null
                    && activity.downloadDialog.isShowing()) {
                activity.downloadDialog.dismiss();
            }
            // An arg1 of 7 takes the parse path, with obj as the extracted folder; any other value
            // counts as failure.
            if (message.arg1 == 7) {
                // CountUpdateTask parses downloadCount as an integer, so it starts only when a
                // count is present.
                if (activity.selectedSong != null
                        && !TextUtils.isEmpty(activity.selectedSong.downloadCount)) {
                    new Thread(new CountUpdateTask(activity)).start();
                }
                String songDir = (String) message.obj;
                new Thread(new DataParseTask(activity, songDir)).start();
            } else {
                // Closes the loading dialog that ParseResultTask opened.
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "数据解析失败!", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (message.what == GroupPurchaseActivity.MSG_PARSE_DONE) {
            Toast.makeText(activity, "数据解析成功!", Toast.LENGTH_LONG).show();
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        } else if (message.what == GroupPurchaseActivity.MSG_POINT_UPDATE) {
            activity.pointView.setText(activity.downloadStore.getPoint());
        }
    }
}
