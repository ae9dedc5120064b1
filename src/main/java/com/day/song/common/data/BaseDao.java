/*
 * Subclasses supply the table name, the columns and the conversions between objects and rows; the
 * base opens song.db at version 1, creates the songdb table on first open, and runs queries, id
 * lookups, updates and batch inserts through those hooks.
 */
package com.day.song.common.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * Opens the song database and gives subclasses plain reads and writes on their table.
 */
public abstract class BaseDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "song.db";
	/**
	 * Raising this calls onUpgrade, which does nothing here.
	 */
	private static final int DB_VERSION = 1;

	public BaseDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column but id is text; IF NOT EXISTS makes a second run harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS songdb (id INTEGER PRIMARY KEY AUTOINCREMENT, isPass TEXT, singer TEXT, "
				+ "songType TEXT, songBackup TEXT, songName TEXT, songPath TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Values for inserting a new row. */
	public abstract ContentValues toValues(Object object);

	/** The row the cursor is on. */
	public abstract Object readRow(Cursor cursor);

	/** Values for updating an existing row. */
	public abstract ContentValues toRowValues(Object object);

	protected abstract String tableName();

	protected abstract String[] columns();

	/**
	 * Runs the SQL as given with no bound arguments; the caller must close the returned cursor.
	 */
	public Cursor query(String sql) {
		return getReadableDatabase().rawQuery(sql, null);
	}

	/**
	 * A null selection returns every row; args fill the ? marks in order.
	 */
	public Cursor query(String selection, String[] args, String orderBy) {
		return getReadableDatabase().query(tableName(), columns(), selection, args, null, null, orderBy);
	}

	/** The row with this id, or null. */
	public Object queryById(String id) {
		// The id is bound as text to the ? mark.
		Cursor cursor = query("id=?", new String[]{id}, null);
		try {
			// Only the first matching row is read; the finally closes the cursor even if readRow
			// throws.
			return cursor.moveToFirst() ? readRow(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public int updateSong(Object object, String id) {
		// Returns how many rows changed, 0 when no row has this id.
		return getWritableDatabase().update(tableName(), toRowValues(object), "id=?", new String[]{id});
	}

	public void saveAll(List<?> objects) {
		SQLiteDatabase db = getWritableDatabase();
		// The whole list goes in one transaction: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back every row of the batch; an empty
		// list commits nothing.
		db.beginTransaction();
		try {
			for (Object object : objects) {
				db.insert(tableName(), null, toValues(object));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
