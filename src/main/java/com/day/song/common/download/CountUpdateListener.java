/*
 * Receives the outcome of the Bmob download-count write that CountUpdateTask starts; success and
 * failure both only write a debug log, and nothing else happens.
 */
package com.day.song.common.download;

import cn.bmob.v3.listener.UpdateListener;

import com.day.song.common.util.DebugLog;

final class CountUpdateListener implements UpdateListener {
    final CountUpdateTask countTask;

    CountUpdateListener(CountUpdateTask countTask) {
        this.countTask = countTask;
    }

    @Override
    public final void onSuccess() {
        DebugLog.log();
    }

    @Override
    public final void onFailure(int code, String msg) {
        DebugLog.log();
    }
}
