/* Stand-in for the billing service: every pay call is answered unpaid, unless a test itself sets paid. */
package com.wanpu.pay;

import android.content.Context;
import android.provider.Settings;

public final class PayConnect {
	private static final PayConnect instance = new PayConnect();

	/** Whether pay calls succeed: false unless a test sets it. */
	public static boolean paid;

	public static PayConnect getInstance(String appId, String channel, Context context) {
		return instance;
	}

	public static PayConnect getInstance(Context context) {
		return instance;
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public void pay(Context context, String orderId, String userId, float price, String goodsName, String goodsDesc,
			PayResultListener listener) {
		if (paid) {
			listener.onPayFinish(context, orderId, 0, "支付成功", (int) (price * 100), price, "stub");
		} else {
			listener.onPayFinish(context, orderId, -1, "未支付", 0, 0f, "stub");
		}
	}

	public void closePayView(Context context) {
	}

	public void confirm(String orderId, int amount) {
	}

	public void close() {
	}
}
