/*
 * Runs an unfiltered Bmob query on CSong rows and passes the result or the error to
 * SongQueryListener.
 */
package com.day.song.common.download;

import cn.bmob.v3.BmobQuery;

final class SongQueryTask implements Runnable {
    final GroupPurchaseActivity activity;

    SongQueryTask(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BmobQuery<CSong> query = new BmobQuery<CSong>();
        query.findObjects(activity, new SongQueryListener(this));
    }
}
