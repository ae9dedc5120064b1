/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.listener;

import response.ResponseElement;

public interface XListener {
	void onSuccess(ResponseElement element);

	void onFailure(int code, String msg);
}
