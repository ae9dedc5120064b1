/* Stand-in for the WeChat SDK: acts as an installed WeChat that keeps what it is sent. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the stand-in API. WeChat's callbacks come in as intents with these extras: COMMAND (2 a
 * response with ERR_CODE, 3 launched from WeChat, 4 show a message with TITLE, THUMB, EXT_INFO and
 * FILE_PATH).
 */
public final class WXAPIFactory {
	public static final String COMMAND = "wx_command", ERR_CODE = "wx_err_code", TITLE = "wx_title",
			THUMB = "wx_thumb", EXT_INFO = "wx_ext_info", FILE_PATH = "wx_file_path";

	/** Whether WeChat is installed; a test may clear it. */
	public static boolean installed = true;

	/** Every request sent, in order. */
	public static final List<BaseReq> sent = new ArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean registerApp(String id) {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return installed;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int command = intent.getIntExtra(COMMAND, 0);
				if (command == 2) {
					BaseResp resp = new BaseResp();
					resp.errCode = intent.getIntExtra(ERR_CODE, 0);
					handler.onResp(resp);
				} else if (command == 3) {
					handler.onReq(new BaseReq() {
						public int getType() {
							return command;
						}
					});
				} else if (command == 4) {
					WXAppExtendObject object = new WXAppExtendObject();
					object.extInfo = intent.getStringExtra(EXT_INFO);
					object.filePath = intent.getStringExtra(FILE_PATH);
					ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
					req.message = new WXMediaMessage(object);
					req.message.title = intent.getStringExtra(TITLE);
					req.message.thumbData = intent.getByteArrayExtra(THUMB);
					handler.onReq(req);
				} else {
					return false;
				}
				return true;
			}
		};
	}
}
