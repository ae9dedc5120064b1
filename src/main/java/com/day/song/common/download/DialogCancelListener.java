/*
 * Cancel listener on the download dialog: when the dialog reports a cancel, it cancels the
 * activity's current downloadDialog if that one is still showing.
 */
package com.day.song.common.download;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final GroupPurchaseActivity activity;

    DialogCancelListener(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (activity.downloadDialog != null
                && activity.downloadDialog.isShowing()) {
            activity.downloadDialog.cancel();
        }
    }
}
