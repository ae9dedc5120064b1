package com.day.song.common.data;

/**
 * A row of table songdb. Fields carry SongDao's column names; all are text, id included.
 */
public final class Song {
	public String id;
	public String isPass;
	public String singer;
	public String songType;
	public String songBackup;
	public String songName;
	public String songPath;
}
