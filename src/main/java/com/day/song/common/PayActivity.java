/*
 * Shows the goods name, price, time and details that the launching screen passes in its intent,
 * and registers SubmitClickListener on the submit button. The PayConnect SDK is set up in onCreate
 * and closed in onDestroy. PayResultHandler receives the payment outcome. On success it confirms
 * the order, returns RESULT_OK with the original "type" extra to the caller and finishes; on any
 * other result it only shows the SDK's description.
 */
package com.day.song.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.day.song.common.util.DebugLog;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;

import java.util.Random;

/**
 * 支付页面。
 */
public class PayActivity extends Activity {
	String orderNo = "";
	String deviceId = "";
	String goodsName = "测试商品";
	float price = 0;

	String time = "";
	String details = "";

	int payType;
	String remark = "";

	// 随机数与当前时间戳拼接成的编号
	static String createOrderId() {
		return "" + new Random().nextInt(50000) + System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		PayConnect.getInstance("YOUR_WANPU_APP_ID", "default",
				this);

		// 获取deviceId
		deviceId = PayConnect.getInstance(this).getDeviceId(this);

		// 接收点击支付后所传递过来的参数
		Intent intent = getIntent();
		goodsName = intent.getStringExtra("goodsName");
		details = goodsName;
		time = intent.getStringExtra("time");
		// A missing "price" extra leaves the price at 0.
		price = intent.getFloatExtra("price", 0);
		// This value is sent back unchanged in the success result.
		payType = intent.getIntExtra("type", 0);

		((TextView) findViewById(R.id.goodsName)).setText(goodsName);
		((TextView) findViewById(R.id.price)).setText(price + "");
		((TextView) findViewById(R.id.time)).setText(time);
		((TextView) findViewById(R.id.details)).setText(details);
		((Button) findViewById(R.id.submitBtn))
				.setOnClickListener(new SubmitClickListener(this));
	}

	@Override
	protected void onDestroy() {
		PayConnect.getInstance(this).close();
		super.onDestroy();
	}

	// 监听支付信息
	final class PayResultHandler implements PayResultListener {
		@Override
		public final void onPayFinish(Context context, String orderid,
				int resultCode, String describe, int amount, float currency,
				String pmode) {
			// Only code 0 counts as success; every other code only toasts the describe text.
			if (resultCode == 0) {// 支付成功
				Toast.makeText(getApplicationContext(),
						describe + "：" + currency + "元", Toast.LENGTH_LONG)
						.show();
				// 关闭万普界面
				PayConnect.getInstance(PayActivity.this).closePayView(context);
				DebugLog.flushLog();
				Intent it = new Intent();
				it.putExtra("type", payType);
				String message = "" + payType;
				DebugLog.flushLog();
				// The result is set before finish() so that it reaches the caller.
				setResult(RESULT_OK, it);
				PayConnect.getInstance(PayActivity.this).confirm(orderid,
						amount);
				PayActivity.this.finish();
			} else {
				Toast.makeText(getApplicationContext(), describe,
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
