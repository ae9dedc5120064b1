/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.listener;

import java.util.List;

public interface FindListener<T> {
	void onSuccess(List<T> list);

	void onError(int code, String msg);
}
