/*
 * Collects static helpers: icon decoding scaled near 150 px, string encryption that wraps
 * AesCipher with Base64, a one-second double-click guard, network and level checks, and a device
 * id lookup that Prefs uses to key per-device flags. lastClickTime is static state shared by every
 * caller of isFastClick.
 */
package com.day.song.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.day.song.common.R;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class Utils {

	private static long lastClickTime;

	/**
	 * Month, day and hour are not zero-padded, so 7 March at 09:05 formats as 3-7 9:05.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"M-d H:mm");

	public static Bitmap decodeIcon(Resources r) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This first decode only fills outWidth and outHeight, which gives the size needed to pick
		// a sample factor before any pixels load.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(r, R.drawable.ic_launcher_soundrecorder, o);

		int dim = Math.max(o.outWidth, o.outHeight);

		// scale down to roughly 150px, rounding to the nearest factor
		int desiredSize = 150;
		int sample = 1;
		// Rounds dim/150 to the nearest whole number: a 400 px side gives (400+75)/150 = 3, and
		// any side under 150 px keeps sample at 1.
		if (dim / desiredSize > 0)
			sample = (dim + desiredSize / 2) / desiredSize;

		o.inJustDecodeBounds = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_4444;
		o.inPurgeable = true;
		o.inInputShareable = true;
		o.inSampleSize = sample;

		return BitmapFactory.decodeResource(r, R.drawable.ic_launcher_soundrecorder, o);
	}

	public static String encryptIfPresent(String value)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// Null or empty input comes back unchanged. Otherwise the AES bytes are Base64-encoded
		// into text that decryptIfPresent accepts, because AesCipher.decrypt decodes the Base64
		// itself.
		if (!TextUtils.isEmpty(value)) {
			byte[] bytes = Base64.encode(AesCipher.encrypt(value.getBytes()), Base64.DEFAULT);
			value = new String(bytes);
		}

		return value;
	}

	public static String decryptIfPresent(String value) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (!TextUtils.isEmpty(value)) {
			value = AesCipher.decrypt(value);
		}

		return value;
	}

	/**
	 * Checks whether fast double click is hit.
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean isFastClick = false;
		// A click within 1000 ms of the last accepted click counts as fast and does not move
		// lastClickTime. Rapid taps therefore stay blocked until a full second after the accepted
		// one. Zero or negative gaps count as not fast and reset the time.
		if (0 < timeD && timeD < 1000) {
			isFastClick = true;
		} else {
			lastClickTime = time;
		}
		return isFastClick;
	}

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null) {
					return networkInfo.isConnectedOrConnecting();
				}
			}
		} catch (Exception e) {
			// Any failure while reading connectivity is treated as no network.
			DebugLog.clearLog();
		}
		return false;
	}

	public static boolean isLevelLow(Context context) {
		String level = new Prefs(context).getCurrentLevel();
		// An empty level counts as low. Otherwise the text is parsed as an integer, so "5" is low
		// and "6" is not, and non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(level) || Integer.valueOf(level) <= 5;
	}

	
	/**
	 * Retrieves a device ID: the telephony device ID, else the Android ID,
	 * else the wifi MAC address, else "unknow".
	 */
	public static String getDeviceId(Context context) {

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}

		// falling back to the wifi MAC address
		final WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
		// Unlike the first two sources, the MAC address is returned without the emptiness check.
		if (wi != null) {
			return wi.getMacAddress();
		}

		return "unknow";
	}
	
}
