package com.rentenia.bmhshuihulu.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;

import com.google.gson.JsonParser;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.vouchercenter.PayItemsActivity;

/**
 * Signs users in and reaches the screens as the program does. The stand-in server lives as long
 * as the test run, so tests that change a user on it use a new one (newUser).
 */
abstract class UserTestCase extends AppTestCase {

	static User signIn(int uid, int role, int vip, String mobile) {
		User user = new User();
		user.setUserId(uid);
		user.setRole(role);
		user.setIsVip(vip);
		user.setMobile(mobile);
		UserManager.getInstance().saveUser(user);
		// commit, not apply, so the setting is written before the next screen is built.
		App.getSettings().edit().putBoolean("xiaomishu", true).commit();
		return user;
	}

	/** The tab MainActivity shows for selectTab(index), built as the host would. */
	static Activity tab(int index) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectTab(index);
		return openTab(main);
	}

	/**
	 * Checks the started screen's class, then builds that screen from the same intent so its
	 * extras arrive.
	 */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** The class name of the screen the activity from started last. */
	static String next(Activity from) {
		// Consumes the intent; throws when nothing was started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String orderNo(PayItemsActivity activity) throws Exception {
		return (String) field(PayItemsActivity.class, "orderNo").get(activity);
	}

	/** A request as another party (here: Alipay's notification to the server) would send it. */
	static void post(String path, String form) throws Exception {
		// setDoOutput makes HttpURLConnection send a POST.
		HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.serverUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Reading the response sends the request and throws on an HTTP error status; the body is
		// ignored.
		c.getInputStream().close();
	}

	/** A new account on the server (a registered guest); returns its id. */
	static int newUser() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.serverUrl + "api/user/registerGuest").openConnection();
		c.setDoOutput(true);
		// Sends an empty POST body.
		c.getOutputStream().close();
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
			// The new id is read from msg.userId in the JSON reply.
			return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("msg").get("userId").getAsInt();
		}
	}
}
