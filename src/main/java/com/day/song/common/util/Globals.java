package com.day.song.common.util;

public final class Globals {

	/**
	 * The folder of the share picture's path ("imagePath"), empty unless set.
	 */
	public static String shareImageDir = "";
	
}
