/*
 * Covers screens around sign-in: the in-app web page, the wireless-settings entry points, the
 * guide pager, the splash's update offer, and the two debug screens that pick a server and a
 * location. Activities are built directly with Robolectric, or through a bare host Activity whose
 * started intents are read back. The update test drives the main looper by hand, so the splash's
 * timed fallback cannot fire while the check is still running. The server-picker test sets
 * ApiClient.serverUrl and LocationHelper's coordinates back at its end, because these statics are
 * shared with other tests.
 */
package com.rentenia.bmhshuihulu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.DuideActivity;
import com.rentenia.bmhshuihulu.DuideScrollLayout;
import com.rentenia.bmhshuihulu.IndexAcitivty;
import com.rentenia.bmhshuihulu.Index_yunyingAcitivty;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.NetWorkSetActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.WelcomeActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.tools.ConfigUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.LocationHelper;

/** Web pages, network settings, the guide, the update check and the debug start screens. */
public class StartScreensTest extends UserTestCase {

	@Test
	public void webPagesOpenWithTitleAndNetworkSettingsOpenTheSystemScreen() throws Exception {
		// A plain host whose started intents the shadow records, so each screen's start method can
		// be checked without a real launcher.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		WebViewActivity.start(host, "http://127.0.0.1:1/help.html", "帮助");
		WebViewActivity page = open(host, WebViewActivity.class);
		// The content root is walked by position: child 0 is the title bar, whose child 1 holds
		// the title, and child 1 is the WebView; reordering the layout breaks these lookups.
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("帮助", ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(1)).getText().toString());
		// The shadow records the last URL given to loadUrl without fetching it.
		assertEquals("http://127.0.0.1:1/help.html", shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
		// This launch is checked only through the title extra of its intent; the activity is not
		// built.
		WebViewActivity.launch(host, "http://127.0.0.1:1/faq.html", "常见问题");
		assertEquals("常见问题", shadowOf(host).getNextStartedActivity().getStringExtra("title"));
		// Both entry points start the system wireless-settings screen by action, not by a class in
		// the app.
		NetWorkSetActivity.start(host);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
		NetWorkSetActivity.launch(host);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
	}

	@Test
	public void guideKeepsItsVersionAddsTheShortcutAndFinishesOnItsLastPage() throws Exception {
		// Building the guide stores version 1.0 under duide in the setting preferences and
		// broadcasts an install-shortcut request.
		DuideActivity guide = Robolectric.buildActivity(DuideActivity.class).setup().get();
		assertEquals("1.0", guide.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("duide", ""));
		Intent shortcut = null;
		// All recorded broadcasts are scanned and the last shortcut request kept; if none was
		// sent, shortcut stays null and the next line throws.
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction()))
				shortcut = sent;
		}
		// The shortcut must launch WelcomeActivity.
		assertEquals(WelcomeActivity.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT))
				.getComponent().getClassName());

		DuideScrollLayout pages = (DuideScrollLayout) guide.findViewById(R.id.duideScrollLayout);
		// The pager is moved to page 1; a down and an up 50 ms apart at the same point form a tap,
		// and there that tap finishes the guide.
		pages.snapToPage(1);
		long t = SystemClock.uptimeMillis();
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(guide.isFinishing());

		// A fresh guide, left on its first page, checks that the skip button finishes it too.
		DuideActivity skipped = Robolectric.buildActivity(DuideActivity.class).setup().get();
		skipped.findViewById(R.id.ivSkip).performClick();
		assertTrue(skipped.isFinishing());
	}

	@Test
	public void newerVersionIsOfferedAndLaterGoesOnToTheMainScreen() throws Exception {
		// A signed-in user, so declining the update lets the splash go on to MainActivity.
		signIn(1002, 1, 0, "13800000002");
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The installed version is lowered to 0.9 so the server's 1.0 counts as newer; the focus
		// event starts the check.
		App.versionName = "0.9";
		welcome.windowFocusChanged(true);
		// 100 ms of looper time lets the check start without reaching the 1 s fallback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Waits without letting the clock run on to the splash's 1 s fallback.
		for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			// Real sleeps let the background request finish, and idle runs posted work without
			// moving the clock; 500 rounds of 20 ms cap the wait at about 10 s.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本1.0", shadowOf(dialog).getTitle().toString());
		// The splash waits for the choice: its 1 s fallback does not move on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(null, shadowOf(welcome.get()).peekNextStartedActivity());

		// The positive button downloads the package; the install intent is started on the
		// application, not on the splash.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent[] install = new Intent[1];
		assertTrue(runUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		// The intent carries the APK MIME type and points at a downloaded file that is not empty.
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		// Back from the download, the splash asks again.
		welcome.windowFocusChanged(false).windowFocusChanged(true);
		// A different dialog object shows that the check ran again.
		assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
		// Declining lets the splash start MainActivity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), next(welcome.get()));
	}

	@Test
	public void serverPickerStoresTheChoiceAndStartsTheSplash() throws Exception {
		IndexAcitivty index = Robolectric.buildActivity(IndexAcitivty.class).setup().get();
		// Clicking bt3 sets ApiClient.serverUrl, stores it under serverIP and starts the splash.
		index.findViewById(R.id.bt3).performClick();
		// Every choice is the stand-in server on this machine, the manifest's server_url.
		assertEquals(ConfigUtil.getMetaData(index, "server_url"), ApiClient.serverUrl);
		assertEquals(ApiClient.serverUrl, DisplayUtils.getString("serverIP"));
		assertEquals(WelcomeActivity.class.getName(), next(index));
		// Points the client back at this test server's port, so the following steps and later
		// tests reach it.
		ApiClient.serverUrl = "http://127.0.0.1:" + server.getPort() + "/";
		// The operations screen takes typed coordinates; bMsg writes them to LocationHelper and
		// stores them, so a new instance shows them again.
		Index_yunyingAcitivty ops = Robolectric.buildActivity(Index_yunyingAcitivty.class).setup().get();
		((EditText) ops.findViewById(R.id.etLat)).setText("22.5");
		((EditText) ops.findViewById(R.id.etLon)).setText("113.9");
		ops.findViewById(R.id.bMsg).performClick();
		assertEquals("22.5", LocationHelper.latitude);
		Index_yunyingAcitivty reopened = Robolectric.buildActivity(Index_yunyingAcitivty.class).setup().get();
		assertEquals("22.5", ((TextView) reopened.findViewById(R.id.etLat)).getText().toString());
		// bAuto stores the current server URL and starts the splash as well.
		reopened.findViewById(R.id.bAuto).performClick();
		assertEquals(ApiClient.serverUrl, DisplayUtils.getString("serverIP"));
		assertEquals(WelcomeActivity.class.getName(), next(reopened));
		// The shared location statics are reset, so later tests do not inherit the typed
		// coordinates.
		LocationHelper.latitude = LocationHelper.longitude = "0";
	}
}
