/* Stand-in for the WeChat SDK: acts as an installed WeChat that keeps what it is sent. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;

	/** 2 send a message, 3 launched from WeChat, 4 show a message. */
	public abstract int getType();
}
