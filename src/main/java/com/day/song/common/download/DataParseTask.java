/*
 * Runs on a worker thread after a successful extraction. data.dat is Base64 text; once decoded, it
 * lists tracks as name:title pairs separated by &. For example, "a:First&b:Second" gives a.aac
 * titled First and b.aac titled Second.
 */
package com.day.song.common.download;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.day.song.common.data.Song;
import com.day.song.common.data.SongDao;
import com.day.song.common.util.DebugLog;
import com.day.song.common.util.IoUtils;
import com.day.song.common.util.Prefs;
import com.day.song.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads data.dat from an extracted song and saves each listed track through SongDao. It then marks
 * the song done. It always ends by sending MSG_PARSE_DONE to close the loading dialog.
 */
final class DataParseTask implements Runnable {
    final GroupPurchaseActivity activity;
    /**
     * Root folder of the extracted song, taken from the unzip message's obj.
     */
    private final String songDir;

    DataParseTask(GroupPurchaseActivity activity, String songDir) {
        this.activity = activity;
        this.songDir = songDir;
    }

    @Override
    public final void run() {
        String path = songDir + "/assets/music/data.dat";
        DebugLog.log();
        File file = new File(path);
        byte[] data = Base64.decode(IoUtils.readFile(file), Base64.DEFAULT);
        // Decoded with the platform default charset.
        String result = new String(data);
        DebugLog.log();
        if (!TextUtils.isEmpty(result)) {
            String[] items = result.split("&");
            SongDao dao = new SongDao(activity);
            List<Song> songs = new ArrayList<Song>();
            File musicDir = new File(songDir + "/assets/music/");
            for (int i = 0; i < items.length; i++) {
                Song song = new Song();
                String[] array = items[i].split(":");
                String filepath = songDir + "/assets/music/" + array[0] + ".aac", encryptFilePath = "";
                // Entries whose .aac path resolves outside the music folder are skipped. So are
                // any that the canonical check cannot resolve.
                if (!isInside(musicDir, new File(filepath))) {
                    continue;
                }
                try {
                    // If this throws or returns empty, the plain .aac path is stored instead.
                    encryptFilePath = Utils.encryptIfPresent(filepath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(encryptFilePath)) {
                    song.songPath = filepath;
                } else {
                    song.songPath = encryptFilePath;
                }
                song.songName = array[1];
                // Every imported track gets the same fixed type, backup and pass values.
                song.songType = "1";
                song.songBackup = "0";
                song.isPass = "0";
                songs.add(song);
            }
            dao.saveAll(songs);
            // Recreated when null so that markDone has a store to write to.
            if (activity.downloadStore == null) {
                activity.downloadStore = new Prefs(activity);
            }
            // A song is marked done only when selectedSongId is set. STATE_LIST then rebuilds the
            // list so the row's button shows as finished.
            if (!TextUtils.isEmpty(activity.selectedSongId)) {
                activity.downloadStore.markDone(activity.selectedSongId);
                activity.sendStateMessage(GroupPurchaseActivity.STATE_LIST);
            }
        }
        Message message = activity.handler.obtainMessage(GroupPurchaseActivity.MSG_PARSE_DONE);
        activity.handler.sendMessage(message);
    }

    private static boolean isInside(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as music2 from matching the music
            // prefix. For example, music/../x.aac resolves outside the folder and fails.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
