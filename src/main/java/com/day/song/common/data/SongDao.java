/*
 * Maps rows of the songdb table to Song objects and back for the BaseDao superclass. readRow turns
 * the cursor's current row into a Song through parseSong, and toValues and toRowValues build the
 * column map for writes. randomSongs runs its own SQL through query, parses each row the same way
 * and closes the cursor before returning.
 */
package com.day.song.common.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class SongDao extends BaseDao {

	public SongDao(Context context) {
		super(context);
	}
	
	/**
	 * Reads the row the cursor is already on without moving it. Each column is looked up by name,
	 * so the cursor must carry all seven columns that columns() lists, as a SELECT * query does.
	 */
	public static Song parseSong(Cursor c) {
		Song song = new Song();
		song.id = c.getString(c.getColumnIndex("id"));
		song.isPass = c.getString(c.getColumnIndex("isPass"));
		song.singer = c.getString(c.getColumnIndex("singer"));
		song.songType = c.getString(c.getColumnIndex("songType"));
		song.songBackup = c.getString(c.getColumnIndex("songBackup"));
		song.songName = c.getString(c.getColumnIndex("songName"));
		song.songPath = c.getString(c.getColumnIndex("songPath"));
		return song;
	}
	
	@Override
	public ContentValues toValues(Object object) {
		Song song = (Song) object;
		ContentValues values = new ContentValues();
		values.put("isPass", song.isPass);
		values.put("singer", song.singer);
		values.put("songType", song.songType);
		values.put("songBackup", song.songBackup);
		values.put("songName", song.songName);
		values.put("songPath", song.songPath);
		return values;
	}

	@Override
	public Object readRow(Cursor cursor) {
		return parseSong(cursor);
	}

	@Override
	public ContentValues toRowValues(Object object) {
		Song song = (Song) object;
		ContentValues values = new ContentValues();
		values.put("isPass", song.isPass);
		values.put("singer", song.singer);
		values.put("songType", song.songType);
		values.put("songBackup", song.songBackup);
		values.put("songName", song.songName);
		values.put("songPath", song.songPath);
		return values;
	}

	@Override
	protected String tableName() {
		return "songdb";
	}

	@Override
	protected String[] columns() {
		return new String[]{"id", "isPass", "singer", "songType", "songBackup", "songName", "songPath"};
	}
	
	/**
	 * Returns at most 20 rows in random order. It returns null, not an empty list, when query
	 * gives no cursor or the table has no rows, so callers must check for null.
	 */
	public List<Song> randomSongs() {
		String sql = "SELECT * FROM " + tableName() + " ORDER BY RANDOM() limit 20";
		Cursor c = query(sql);
		if (c != null) {
			if (c.getCount() > 0) {
				List<Song> songs = new ArrayList<Song>();
				while (c.moveToNext()) {
					songs.add(parseSong(c));
				}
				c.close();
				return songs;
			} else {
				c.close();
			}
		}
		return null;
	}
}
