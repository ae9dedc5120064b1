package com.day.song.common.download;

import java.util.Random;

/**
 * Adds this download (1) and a random 0..19 to the selected song's download count and writes it to
 * Bmob. The count must be a decimal integer string.
 */
final class CountUpdateTask implements Runnable {
    final GroupPurchaseActivity activity;

    CountUpdateTask(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Random random = new Random();
        int extra = 1 + random.nextInt(20);
        String newCount = String.valueOf(extra
                + Integer.valueOf(activity.selectedSong.downloadCount).intValue());
        CSong song = new CSong();
        song.setDownloadCount(newCount);
        song.update(activity, activity.selectedSong.objectId, new CountUpdateListener(this));
    }
}
