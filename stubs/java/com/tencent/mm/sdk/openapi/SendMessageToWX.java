/* Stand-in for the WeChat SDK: acts as an installed WeChat that keeps what it is sent. */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
	public static final class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
