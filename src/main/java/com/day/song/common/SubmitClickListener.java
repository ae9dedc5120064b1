package com.day.song.common;

import android.view.View;

import com.wanpu.pay.PayConnect;

/**
 * Submits the order shown on the pay page to the billing service under a new order id.
 */
final class SubmitClickListener implements View.OnClickListener {
	final PayActivity activity;

	SubmitClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.orderNo = PayActivity.createOrderId();
		PayConnect.getInstance(activity).pay(activity, activity.orderNo, activity.deviceId, activity.price,
				activity.goodsName, activity.details, activity.new PayResultHandler());
	}
}
