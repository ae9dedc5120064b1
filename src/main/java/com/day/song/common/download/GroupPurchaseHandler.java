package com.day.song.common.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Main-thread handler for GroupPurchaseActivity. Codes mirror its constants: 1 state change, 5
 * unzip done, 8 parse done, 9 point update.
 */
final class GroupPurchaseHandler extends Handler {
    final GroupPurchaseActivity activity;

    GroupPurchaseHandler(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // arg1 is 4 for the list, 2 for the network error and 3 for empty. Child 0 is shown by
            // RetryTouchListener while reloading.
            switch (message.arg1) {
            case 4:
                activity.adapter = new SongAdapter(activity, activity.songs,
                        activity.imageLoader);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.setItemListener(activity.itemListener);
                activity.adapter.notifyDataSetChanged();
                activity.viewFlipper.setDisplayedChild(3);
                break;
            case 2:
                activity.viewFlipper.setDisplayedChild(1);
                break;
            case 3:
                activity.viewFlipper.setDisplayedChild(2);
                break;
            }
        } else if (message.what == 5) {
            if (activity.downloadDialog != null
                    && activity.downloadDialog.isShowing()) {
                activity.downloadDialog.dismiss();
            }
            // 7 marks a successful extraction. The count bump runs only when the song has a count,
            // since CountUpdateTask parses it.
            if (message.arg1 == 7) {
                if (activity.selectedSong != null
                        && !TextUtils.isEmpty(activity.selectedSong.downloadCount)) {
                    new Thread(new CountUpdateTask(activity)).start();
                }
                // DataParseTask uses this as the directory prefix for assets/music.
                String songId = (String) message.obj;
                new Thread(new DataParseTask(activity, songId)).start();
            } else {
                activity.loadingDialog.dismiss();
                Toast.makeText(activity, "数据解析失败!", Toast.LENGTH_LONG)
                        .show();
            }
        } else if (message.what == 8) {
            Toast.makeText(activity, "数据解析成功!", Toast.LENGTH_LONG).show();
            if (activity.loadingDialog != null) {
                activity.loadingDialog.dismiss();
            }
        } else if (message.what == 9) {
            activity.pointView.setText(activity.downloadStore.getPoint());
        }
    }
}
