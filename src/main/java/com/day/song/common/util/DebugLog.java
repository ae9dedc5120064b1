/*
 * Static logging hooks share one PrintStream and an isEnabled flag that apply to the whole class.
 * finalize closes that shared stream when any DebugLog instance is collected, which affects every
 * caller.
 */
package com.day.song.common.util;

import java.io.PrintStream;

public class DebugLog {

	static final String TAG = DebugLog.class.getSimpleName();

	static boolean isEnabled = false;
	static PrintStream stream;

	public static void init() {
	}

	public static void flushLog() {
	}

	public static void clearLog() {
	}

	public static void log() {
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (stream != null)
			stream.close();
	}


}
