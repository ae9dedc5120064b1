/*
 * Against the server named by the bmob.server system property, or a local port by default, calls
 * each CloudApi method, checks the answers its listeners record in call order, then fetches the
 * server's record of sent mails and pushes and checks that each request reached it with the right
 * body.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.XListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import response.ResponseElement;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {

	/** Records each answer as "ok" or "<code> <message>". */
	private static final class Answers implements XListener, PushListener, cn.bmob.v3.listener.EmailVerifyListener,
			cn.bmob.v3.listener.ResetPasswordListener {
		/**
		 * One list shared by all callbacks, so its order is the order in which answers arrive.
		 */
		final List<String> seen = new ArrayList<String>();

		public void onSuccess(ResponseElement element) {
			// A success carrying an element records that element's text, such as the timestamp's
			// digits.
			seen.add(String.valueOf(element));
		}

		public void onSuccess() {
			seen.add("ok");
		}

		public void onFailure(int code, String message) {
			seen.add(code + " " + message);
		}
	}

	private static String sent() throws Exception {
		// The \A delimiter makes next() return the whole body in one piece.
		try (InputStream in = new URL(System.getProperty("bmob.server", "http://127.0.0.1:18080") + "/7/sent").openStream()) {
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	@Test
	public void callsReachTheServerAndAnswerTheirListeners() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Bmob.initialize(context, "test-key");
		Answers answers = new Answers();
		// nanoTime makes the tag unique per run, so this run's mails and pushes can be found in
		// the server's record.
		String tag = "u" + System.nanoTime();

		// Five seconds of slack below and 60 above, to allow for clocks that differ between the
		// test and the server.
		long before = System.currentTimeMillis() / 1000 - 5;
		CloudApi.fetchTimestamp(context, answers);
		// remove(0) empties the list so the next assertion sees only the later answers.
		long time = Long.parseLong(answers.seen.remove(0));
		assertTrue(time >= before && time <= before + 60);

		CloudApi.verifyEmail(context, tag + "a@example.com", answers);
		CloudApi.verifyEmail(context, tag + "b@example.com", answers);
		CloudApi.resetPassword(context, tag + "c@example.com", answers);
		CloudApi.resetPassword(context, tag + "d@example.com", answers);
		// An empty address is expected to fail with code 301 and the server's message, without
		// stopping the calls after it.
		CloudApi.verifyEmail(context, "", answers);
		CloudApi.pushAlert(context, tag + "alert", null, answers);
		CloudApi.pushData(context, new JSONObject().put("k", tag), new JSONObject().put("deviceType", "android"), answers);
		// Seven answers in call order, the empty-address failure in fifth place.
		assertEquals("[ok, ok, ok, ok, 301 email Must be a valid email address, ok, ok]", answers.seen.toString());

		JSONObject server = new JSONObject(sent());
		String mails = server.getJSONArray("mails").toString();
		for (String mail : new String[]{"verify\",\"email\":\"" + tag + "a", "verify\",\"email\":\"" + tag + "b",
				"reset\",\"email\":\"" + tag + "c", "reset\",\"email\":\"" + tag + "d"}) {
			assertTrue(mail, mails.contains(mail));
		}
		String pushes = server.getJSONArray("pushes").toString();
		// A push sent without a query is recorded with where set to null.
		assertTrue(pushes.contains("{\"data\":{\"alert\":\"" + tag + "alert\"},\"where\":null}"));
		assertTrue(pushes.contains("{\"data\":{\"k\":\"" + tag + "\"},\"where\":{\"deviceType\":\"android\"}}"));
	}
}
