/*
 * Reads text and bytes from assets and files, catching I/O errors so callers get an empty string
 * or null instead of an exception. loadPayload reads the asset music/data.dat as text through
 * readDataFile and Base64-decodes it into a String.
 */
package com.day.song.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class IoUtils {

	/**
	 * A missing or unreadable asset reaches the decoder as an empty string.
	 */
	public static String loadPayload(Context context) {
		String encrypted = readDataFile(context);
		byte[] bytes = Base64.decode(encrypted, Base64.DEFAULT);
		String payload = new String(bytes);
		DebugLog.flushLog();

		return payload;
	}

	/**
	 * Line breaks are dropped, so lines "a" and "b" come back as "ab". A missing file or a read
	 * error gives "".
	 */
	public static String readFile(File file) {
		if (file.exists()) {
			StringBuffer stringBuffer = new StringBuffer();
			String line = null;
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				line = reader.readLine();
				while (line != null) {
					stringBuffer.append(line);
					line = reader.readLine();
				}
				reader.close();
				return stringBuffer.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Returns null when the asset cannot be opened; the buffer is sized from available().
	 */
	public static byte[] readAsset(Context context, String filePath) {
		AssetManager assetManager = context.getAssets();
		byte[] arr = null;
		try {
			InputStream ips = assetManager.open(filePath);
			if (ips != null) {
				arr = new byte[ips.available()];
				ips.read(arr);
				ips.close();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {

		}
		return arr;
	}

	private static String readDataFile(Context context) {
		AssetManager assetManager = context.getAssets();
		String ret = "";
		try {
			InputStream ips = assetManager.open("music/data.dat");
			if (ips != null) {
				InputStreamReader isr = new InputStreamReader(ips);
				BufferedReader br = new BufferedReader(isr);
				String line;
				// Each line gets a trailing newline back, so non-empty text always ends with one.
				while ((line = br.readLine()) != null) {
					ret += line + "\n";
				}
				ips.close();
			}
		} catch (FileNotFoundException e) {

		} catch (IOException e) {
		}
		return ret;
	}
}
