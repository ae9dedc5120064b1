/*
 * Touching the load-failure view shows flipper child 0 and queries again. Returning false leaves
 * the touch unconsumed, so the view's own handling still runs.
 */
package com.day.song.common.download;

import android.view.MotionEvent;
import android.view.View;

final class RetryTouchListener implements View.OnTouchListener {
    final GroupPurchaseActivity activity;

    RetryTouchListener(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.viewFlipper.setDisplayedChild(0);
        activity.loadSongs();
        return false;
    }
}
