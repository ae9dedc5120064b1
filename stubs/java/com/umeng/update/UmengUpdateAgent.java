/* Stand-in for the update service: never finds an update. */
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
