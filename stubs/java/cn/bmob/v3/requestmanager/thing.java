/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3.requestmanager;

import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.XListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import request.RequestData;
import response.ResponseElement;
import storage.PrefsStore;

/** Sends a RequestData to the stub server; the method names are the ones the callers use. */
public final class thing {
	private RequestData data;

	private thing() {
	}

	public static thing Code(Context context) {
		return new thing();
	}

	public thing Code(RequestData data) {
		this.data = data;
		return this;
	}

	/** POSTs the body to the request's path on the stub server, in the calling thread. */
	public void Code(XListener listener) {
		ResponseElement answer;
		try {
			String path = data.url.replaceFirst("^[A-Za-z]+://[^/]*", "");
			answer = new ResponseElement(Bmob.send("POST", Bmob.server() + path, data.headers, data.body));
		} catch (Bmob.Failure f) {
			listener.onFailure(f.code, f.getMessage());
			return;
		}
		listener.onSuccess(answer);
	}

	/** Request headers: JSON content and the app key kept by Bmob.initialize. */
	public static Map<String, String> I(Context context) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("X-App-Id", new PrefsStore(context).getString("appkey", ""));
		return headers;
	}

	/** This installation's id, made once and kept. */
	public static String Z(Context context) {
		PrefsStore prefs = new PrefsStore(context);
		String id = prefs.getString("installation_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.putString("installation_id", id);
		}
		return id;
	}
}
