/*
 * Handles a row's download click. With a network, it records the chosen song and, unless Utils
 * reports a fast repeat click, starts downloading its zip to a file named objectId plus .zip (for
 * example, "abc" gives "abc.zip"). Without a network, it only shows a network toast.
 */
package com.day.song.common.download;

import android.widget.Toast;

import com.day.song.common.util.Utils;

final class SongClickListener implements SongAdapter.ItemClickCallback {
    final GroupPurchaseActivity activity;

    SongClickListener(GroupPurchaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, "请检查网络!", Toast.LENGTH_LONG).show();
        } else {
            activity.selectedSong = activity.songs.get(position);
            if (!Utils.isFastClick()) {
                String downloadUrl = activity.selectedSong.zipUrl, fileName = activity.selectedSong.objectId
                        + ".zip";
                activity.selectedSongId = activity.selectedSong.objectId;
                activity.startDownload(downloadUrl, fileName);
            }
        }
    }
}
