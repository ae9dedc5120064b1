package com.day.song.common.util;

import android.os.Environment;

public interface Paths {

	/**
	 * Resolved once, at class load. imageDir, cacheDir and DOWNLOAD_DIR end in a slash, appDir does not.
	 */
	public static final String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public static final String appDir = externalDir + "/daysong";
	
	public static final String imageDir = appDir + "/img/";
	
	public static final String cacheDir = appDir + "/cache/";

	public static final String DOWNLOAD_DIR = appDir + "/download/";
	
}
