/*
 * Receives WeChat SDK callbacks: handleIntent passes the launching intent, and any later one, to
 * onReq or onResp. A shared-content request becomes a PlayShareActivity launch carrying the title,
 * the thumbnail and a colon-joined message. A launch request forwards to LogoActivity. A response
 * shows a toast for its result and, on the first successful share, adds coins to the stored
 * points.
 */
package com.day.song.common.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.day.song.common.LogoActivity;
import com.day.song.common.R;
import com.day.song.common.util.Prefs;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	// 与微信通信的接口
	private IWXAPI api;
	/**
	 * Points added once, on the first successful share.
	 */
	private final int coinReward = 40;
	
	@Override
	public final void onReq(BaseReq req) {
		switch (req.getType()) {
		case 4:
			// 微信发来的分享内容
			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
			WXMediaMessage wxMsg = showReq.message;
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

			StringBuffer msg = new StringBuffer();
			// PlayShareActivity splits this on colons and needs at least four fields, which must
			// come from extInfo and filePath together.
			msg.append(obj.extInfo).append(":").append(obj.filePath);

			Intent i = new Intent(this, PlayShareActivity.class);
			i.putExtra("showmsg_title", wxMsg.title);
			i.putExtra("showmsg_message", msg.toString());
			i.putExtra("showmsg_thumb_data", wxMsg.thumbData);
			startActivity(i);
			finish();
			break;
		case 3:
			// 从微信启动App
			Intent intent = new Intent(this,LogoActivity.class);
			// Copies the WeChat intent's extras to the logo screen.
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onResp(BaseResp resp) {
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 成功
			result = R.string.errcode_success;
			Prefs prefs = new Prefs(WXEntryActivity.this);
			// The shared flag makes the reward one-time, so 100 stored points become 140 only on
			// the first success.
			if(!prefs.isShared()){
				int points = Integer.valueOf(prefs.getPoint());
				prefs.setPoint(String.valueOf(points + coinReward));
				prefs.setShared(true);
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// 用户取消
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			// 拒绝授权
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		// The toast uses the string resource id chosen in the switch above.
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		finish();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current for the launch case in onReq, which copies its extras.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
