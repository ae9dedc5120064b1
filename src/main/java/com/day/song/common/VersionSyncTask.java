/*
 * Reads the bundled song list, collects the path of every song already in the database, and
 * inserts in one saveAll call only the entries whose path is new, each marked unsolved. The stored
 * version is written afterwards whether or not the payload had anything in it.
 */
package com.day.song.common;

import android.database.Cursor;
import android.text.TextUtils;

import com.day.song.common.data.Song;
import com.day.song.common.data.SongDao;
import com.day.song.common.util.IoUtils;
import com.day.song.common.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Imports the built-in songs listed in assets/music/data.dat ("name:title&name:title") as
 * unsolved songs, skipping those already stored, then saves the version.
 */
final class VersionSyncTask implements Runnable {
	final LogoActivity activity;
	private final String version;

	VersionSyncTask(LogoActivity activity, String version) {
		this.activity = activity;
		this.version = version;
	}

	@Override
	public final void run() {
		String payload = IoUtils.loadPayload(activity);
		if (!TextUtils.isEmpty(payload)) {
			SongDao dao = new SongDao(activity);
			Set<String> storedPaths = new HashSet<String>();
			// A null selection reads every row, so the set ends up holding every stored song's
			// path.
			Cursor cursor = dao.query(null, null, null);
			while (cursor.moveToNext()) {
				storedPaths.add(SongDao.parseSong(cursor).songPath);
			}
			cursor.close();
			List<Song> songs = new ArrayList<Song>();
			// "a:X&b:Y" splits into items "a:X" and "b:Y"; in each, the first part names the file
			// and the second is the title.
			String[] items = payload.trim().split("&");
			for (int i = 0; i < items.length; i++) {
				String[] array = items[i].split(":");
				Song song = new Song();
				try {
					// An entry whose path can't be computed is logged and skipped rather than
					// stopping the import.
					song.songPath = Utils.encryptIfPresent(array[0] + ".aac");
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				// add returns false for a path already in the set, so both songs already stored
				// and repeats within the list are skipped.
				if (storedPaths.add(song.songPath)) {
					song.songName = array[1];
					song.isPass = "0";
					songs.add(song);
				}
			}
			dao.saveAll(songs);
		}
		// Written after the import and also when the payload was empty.
		activity.pointsStore.setLastVersion(version);
	}
}
