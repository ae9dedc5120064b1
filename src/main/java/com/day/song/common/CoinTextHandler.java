/*
 * Redraws GetCoinActivity's points label whenever any message arrives, ignoring what the message
 * holds, and shows zero in place of a zero or negative currentPoints balance.
 */
package com.day.song.common;

import android.os.Handler;
import android.os.Message;

final class CoinTextHandler extends Handler {
	final GetCoinActivity activity;
	CoinTextHandler(GetCoinActivity activity){
		this.activity=activity;
	}
	@Override
	final public void handleMessage(Message msg) {
		if(activity.currentPoints<=0){
			activity.currentPointView.setText(activity.getResources().getString(R.string.coin, 0));
		}else{
			activity.currentPointView.setText(activity.getResources().getString(R.string.coin, activity.currentPoints));
		}
	}
}
