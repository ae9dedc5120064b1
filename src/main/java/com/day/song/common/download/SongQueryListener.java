/*
 * Called by the Bmob query that SongQueryTask starts. Each row becomes a SongItem in the
 * activity's shared songs list. The resulting state goes through sendStateMessage, so the handler
 * changes views on the main thread.
 */
package com.day.song.common.download;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.FindListener;

import com.day.song.common.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Bmob rows into SongItems and picks the screen state: the network error view on error or
 * null, the empty view, or the list.
 */
final class SongQueryListener implements FindListener<CSong> {
    final SongQueryTask queryTask;

    SongQueryListener(SongQueryTask queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public final void onError(int code, String msg) {
        // Any query error shows the network error view, whatever its code.
        DebugLog.log();
        queryTask.activity.sendStateMessage(GroupPurchaseActivity.STATE_NETWORK_ERROR);
    }

    @Override
    public final void onSuccess(List<CSong> songs) {
        DebugLog.log();
        // Builds one debug string per field of each row; these strings do not feed the list below.
        for (CSong song : songs) {
            DebugLog.log();
            String createdAtLog = "getCreatedAt = " + song.getCreatedAt();
            DebugLog.log();
            String downloadCountLog = "getDownloadCount = " + song.getDownloadCount();
            DebugLog.log();
            String firstTitleLog = "getFirstTitle = " + song.getFirstTitle();
            DebugLog.log();
            String needCoinLog = "getNeedCoinString = " + song.getNeedCoinString();
            DebugLog.log();
            String objectIdLog = "getObjectId = " + song.getObjectId();
            DebugLog.log();
            String updatedAtLog = "getUpdatedAt = " + song.getUpdatedAt();
            DebugLog.log();
            // The picture is optional, so its URL is read only when present.
            String picLog = "getPic = "
                    + (song.getPic() != null ? song.getPic().getFileUrl() : null);
            DebugLog.log();
            String zipLog = "getzip = " + song.getZip().getFileUrl();
            DebugLog.log();
            String uploadTimeLog = "getUploadTime = " + song.getUploadTime();
            DebugLog.log();
        }
        GroupPurchaseActivity activity = queryTask.activity;
        if (songs != null) {
            // Zero rows show the empty view and leave the previous songs list untouched.
            if (songs.size() == 0) {
                activity.sendStateMessage(GroupPurchaseActivity.STATE_EMPTY);
            } else {
                // The existing list is cleared and refilled rather than replaced, so anything
                // holding it sees the new rows. STATE_LIST is sent only after the list is filled.
                if (activity.songs == null) {
                    activity.songs = new ArrayList<SongItem>();
                } else {
                    activity.songs.clear();
                }
                for (CSong row : songs) {
                    SongItem song = new SongItem();
                    BmobFile bmobFile = row.getPic();
                    // Without a picture, picUrl stays null and SongAdapter shows the empty icon.
                    if (bmobFile != null) {
                        song.picUrl = bmobFile.getFileUrl();
                    }
                    song.title = row.getFirstTitle();
                    song.needCoin = row.getNeedCoinString();
                    song.zipUrl = row.getZip().getFileUrl();
                    song.objectId = row.getObjectId();
                    // Copied as the raw string; an empty value later skips CountUpdateTask.
                    song.downloadCount = row.getDownloadCount();
                    activity.songs.add(song);
                }
                activity.sendStateMessage(GroupPurchaseActivity.STATE_LIST);
            }
        } else {
            activity.sendStateMessage(GroupPurchaseActivity.STATE_NETWORK_ERROR);
        }
    }
}
