/* Stand-in for the billing service: every pay call is answered unpaid, unless a test itself sets paid. */
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener {
	void onPayFinish(Context context, String orderId, int resultCode, String describe, int amount, float currency,
			String payMode);
}
