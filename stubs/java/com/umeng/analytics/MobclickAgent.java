/* Stand-in for the analytics service: records nothing. */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
