/* Stand-in for the WeChat SDK: acts as an installed WeChat that keeps what it is sent. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
