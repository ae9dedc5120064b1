/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.listener;

public interface ResetPasswordListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
