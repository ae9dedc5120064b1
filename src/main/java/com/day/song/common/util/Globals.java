package com.day.song.common.util;

public final class Globals {

	/**
	 * A mutable static that any class can overwrite, with no synchronization.
	 */
	public static String text = "";
	
}
