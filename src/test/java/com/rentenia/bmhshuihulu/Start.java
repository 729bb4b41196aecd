package com.rentenia.bmhshuihulu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

import stubserver.StubServer;

/**
 * The program's start (README): runs the backend stand-in on the port of the manifest's
 * server_url setting, launches WelcomeActivity in Robolectric, the host that loads this app, and
 * lets it move on (config, guest registration) to MainActivity and its start tab. Robolectric's
 * TabActivity runs no child activities, so the host's part is done here: the selected tab's
 * activity is built from the Intent MainActivity gives that tab.
 */
public class Start extends AppTestCase {

	@Test
	public void start() throws Exception {
		StubServer backend = StubServer.start(8080);
		try {
			// With serverUrl empty, the splash reads the manifest's server_url setting.
			ApiClient.serverUrl = "";
			ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
			// As in the splash tests, the splash only moves on once its window has focus.
			welcome.windowFocusChanged(true);
			show(welcome.get());
			Intent[] next = new Intent[1];
			// A one-element array carries the Intent out of the lambda. If the wait times out,
			// next[0] stays null.
			runUntil(() -> (next[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null);
			User user = UserManager.getInstance().getUser();
			System.out.println("== registered as " + user.getUserId() + " " + user.getNickname());
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
			show(main);
			show(openTab(main));
		} finally {
			// The backend is stopped in finally, so port 8080 is freed even when a step throws.
			backend.stop();
		}
	}

	static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
	}

	static void print(View view) {
		// Hidden views and everything under them are skipped. Only non-empty texts are printed,
		// indented.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("   " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
