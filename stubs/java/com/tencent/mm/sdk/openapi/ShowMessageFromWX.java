/* Stand-in for the WeChat SDK: acts as an installed WeChat that keeps what it is sent. */
package com.tencent.mm.sdk.openapi;

/** A message that WeChat asks the app to show, as a friend opens a shared one. */
public final class ShowMessageFromWX {
	public static final class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 4;
		}
	}
}
