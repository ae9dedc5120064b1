/* Stand-in for the cloud backend's Android SDK: a small working client for the stub server in stubs/server. */
package cn.bmob.v3;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import storage.PrefsStore;

public final class Bmob {

	/** A failed call: the server's code and message, or 9016 with the network error. */
	public static final class Failure extends Exception {
		public final int code;

		Failure(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	private Bmob() {
	}

	public static void initialize(Context context, String appKey) {
		new PrefsStore(context).putString("appkey", appKey);
	}

	/** The stub server's base URL: the one place the "bmob.server" setting is read. */
	public static String server() {
		return System.getProperty("bmob.server", "http://127.0.0.1:18080").replaceAll("/+$", "");
	}

	/** One synchronous exchange; answers the JSON object of a 2xx reply. */
	public static JSONObject send(String method, String url, Map<String, String> headers,
			JSONObject body) throws Failure {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(30000);
			c.setRequestMethod(method);
			for (Map.Entry<String, String> e : headers.entrySet()) {
				if (e.getValue() != null) {
					c.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (body != null) {
				c.setDoOutput(true);
				OutputStream out = c.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = c.getResponseCode();
			boolean ok = status / 100 == 2;
			InputStream in = ok ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					text.write(buf, 0, n);
				}
				in.close();
			}
			JSONObject json;
			try {
				json = new JSONObject(text.toString("UTF-8"));
			} catch (JSONException e) {
				if (ok) {
					throw new Failure(9015, "Bad JSON from server: " + e.getMessage());
				}
				json = new JSONObject();
			}
			if (!ok) {
				throw new Failure(json.optInt("code", status), json.optString("error", "HTTP " + status));
			}
			return json;
		} catch (IOException e) {
			throw new Failure(9016, String.valueOf(e.getMessage()));
		}
	}
}
