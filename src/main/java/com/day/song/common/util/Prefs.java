/*
 * Wraps the default SharedPreferences to hold game progress and flags, committing each write
 * synchronously. Points and level are stored Base64-encoded, and their plain defaults "0" and "1"
 * stand for "never set". Done-markers are kept per device by appending the device id from Utils to
 * the key.
 */
package com.day.song.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

public final class Prefs {

	private final String keyPoint = "point";
	private final String keyLevel = "current_level";
	/**
	 * The current song's id is stored under keySongId, the empty key, with a default of 1.
	 */
	private final String keySongId = "";
	private final String keyVersion = "version";
	private final String keyWxRegistered = "is_register_to_wx";
	private final String keyShare = "isShare";
	private final String keyLastVersion = "lastVersion";
	
	private SharedPreferences prefs;
	
	private Context context;
	public Prefs(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public int getSongId() {
		return prefs.getInt(keySongId, 1);
	}
	
	
	public void setSongId(int songId) {
		prefs.edit().putInt(keySongId, songId).commit();
	}
	
	public void setShared(Boolean isShared) {
		prefs.edit().putBoolean(keyShare, isShared).commit();
	}
	
	public void setLastVersion(String version) {
		prefs.edit().putString(keyLastVersion, version).commit();
	}
	
	public String getLastVersion() {
		return prefs.getString(keyLastVersion, "");
	}
	
	
	public void setPoint(String value) {
		byte[] bytes = Base64.encode(value.getBytes(), Base64.DEFAULT);
		prefs.edit().putString(keyPoint, new String(bytes)).commit();
	}
	
	
	/**
	 * The default "0" is checked first because it is stored plain. The encoding of a non-empty
	 * value is at least four characters, so it never equals "0". For example, setPoint("25")
	 * stores text beginning "MjU=", and this method returns "25".
	 */
	public String getPoint() {
		String value = prefs.getString(keyPoint, "0");
		
		String ret;
		if ("0".equals(value)) {
			ret = "0";
		} else {
			ret = new String(Base64.decode(value, Base64.DEFAULT));
		}
		return ret;
	}
	
	public void setCurrentLevel(String level) {
		byte[] bytes = Base64.encode(level.getBytes(), Base64.DEFAULT);
		prefs.edit().putString(keyLevel, new String(bytes)).commit();
	}
	
	/**
	 * Uses the same scheme as getPoint, with the plain default "1" meaning no level has been saved
	 * yet.
	 */
	public String getCurrentLevel() {
		String value = prefs.getString(keyLevel, "1");

		String ret;
		if ("1".equals(value))
			ret = "1";
		else {
			ret = new String(Base64.decode(value, Base64.DEFAULT));
		}
		return ret;
	}
	
	/**
	 * The stored key is key + device id + 'D', so "intro" on a device with id X becomes "intro" +
	 * X + "D". isDone must build the key the same way to find the flag.
	 */
	public void markDone(String key) {
		key = key + Utils.getDeviceId(context) + 'D';
		prefs.edit().putBoolean(key, true).commit();
	}
	
	/**
	 * Stores 1, while getVersion falls back to 0, so 0 means this method was never called.
	 */
	public void resetVersion() {
		prefs.edit().putInt(keyVersion, 1).commit();
	}
	
	public boolean isDone(String key) {
		key = key + Utils.getDeviceId(context) + 'D';
		return prefs.getBoolean(key, false);
	}
	
	public int getVersion() {
		return prefs.getInt(keyVersion, 0);
	}
	
	public boolean isShared() {
		return prefs.getBoolean(keyShare, false);
	}
}
