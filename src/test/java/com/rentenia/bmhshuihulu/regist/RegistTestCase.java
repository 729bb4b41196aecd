package com.rentenia.bmhshuihulu.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.user.UserManager;

import stubserver.StubServer;

/** Registration as the program reaches it, against the stand-in server (which lives for the whole run). */
abstract class RegistTestCase extends AppTestCase {

	/** A new guest account on the server, signed in on the device (as WelcomeActivity leaves it). */
	static User guest() throws Exception {
		// A POST with an empty body; the new account comes back in "msg".
		HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.serverUrl + "api/user/registerGuest").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().close();
		try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
			User user = new Gson().fromJson(JsonParser.parseReader(in).getAsJsonObject().get("msg"), User.class);
			UserManager.getInstance().saveUser(user);
			return user;
		}
	}

	static RegisterIndexActivity hub() {
		return Robolectric.buildActivity(RegisterIndexActivity.class).setup().get();
	}

	/** The screen from started (waiting for it up to 10 s), built from its Intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// An array, so the lambda can hand the Intent out.
		Intent[] next = new Intent[1];
		assertTrue(runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// The started screen must be the expected class, else the test fails before building it.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean toastIs(String text) throws Exception {
		return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Sets the date in the date dialog just shown and confirms it (month 1-based). */
	static void pickDate(int year, int month, int day) {
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are 0-based, so month 2 (February) is passed as 1.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the date listener before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Answers the picture request a started with a small picture file. */
	static void pickPicture(Activity a) throws Exception {
		File file = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		}
		// The picture request shows in both started lists; the plain one is drained too, so a
		// later next() does not take it for a new screen.
		Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** The account uid as the server holds it. */
	@SuppressWarnings("unchecked")
	static JsonObject serverUser(int uid) throws Exception {
		// The map is keyed by Integer; the uid boxes to match.
		return ((Map<Integer, JsonObject>) field(StubServer.class, "users").get(server)).get(uid);
	}

	/** The SMS code the server keeps for mobile (no SMS gateway here). */
	@SuppressWarnings("unchecked")
	static String smsCode(String mobile) throws Exception {
		// The code sits in the server's RegistApi; null when that api or a code for the number is
		// absent.
		for (Object api : (List<Object>) field(StubServer.class, "apis").get(server)) {
			if (api.getClass().getSimpleName().equals("RegistApi"))
				return ((Map<String, String>) field(api.getClass(), "smsCodes").get(api)).get(mobile);
		}
		return null;
	}

	/** A mobile number no account has. */
	static String newMobile() {
		// 139 plus the low 8 digits of the microsecond clock, for example 123456789012 µs gives
		// "13956789012"; the 139 prefix keeps it apart from the 138 numbers used elsewhere.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}
}
