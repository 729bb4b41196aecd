/*
 * Tests of WelcomeActivity, the splash screen. They cover five cases: reading the server address
 * from the manifest meta-data when ApiClient.serverUrl is empty, registering a guest whose id
 * outlives an app reset, moving on only once when two paths both finish, offering the network
 * settings after a failed registration, and saving a returning user's refreshed VIP state and
 * grades. Most tests go through startWelcome, which stores the activity's controller in the
 * welcome field so the test can inspect or refocus that same splash afterwards.
 */
package com.rentenia.bmhshuihulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

public class WelcomeActivityTest extends AppTestCase {
	/**
	 * Set by startWelcome or by a test itself; later steps use it to check isFinishing or to send
	 * focus changes to the same splash.
	 */
	private ActivityController<WelcomeActivity> welcome;

	/** Shows the splash, gives it the focus and waits until it opens a screen or a dialog. */
	private Intent startWelcome() throws Exception {
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The splash's work is triggered by window focus; the failure test toggles focus later to
		// make it register again.
		welcome.windowFocusChanged(true);
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand the Intent out. The wait also ends when a
		// dialog appears, so on the failure path the returned Intent is null.
		runUntil(() -> (next[0] = shadowOf(welcome.get()).getNextStartedActivity()) != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return next[0];
	}

	@Test
	public void readsTheServerAddressSettingWhenNoneIsKnown() throws Exception {
		// Keep the working URL, clear the field, and put the same URL into the manifest meta-data,
		// so the only way the splash can reach the stub server is by reading that setting.
		String url = ApiClient.serverUrl;
		ApiClient.serverUrl = "";
		// Robolectric hands out this package info, so the server_url entry placed here is what the
		// activity sees when it reads its meta-data.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData.putString("server_url", url);
		Intent next = startWelcome();
		assertEquals(url, ApiClient.serverUrl);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void registersAGuestKeepsItAndOpensTheMainScreen() throws Exception {
		// -1 means no user has been saved yet.
		assertEquals(-1, UserManager.getInstance().getUid());
		Intent next = startWelcome();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		int uid = UserManager.getInstance().getUid();
		assertTrue(uid > 0);
		assertTrue(welcome.get().isFinishing());
		// After the reset the uid is read back from storage, and a second splash must reuse it
		// instead of registering a new guest.
		resetApp();
		assertEquals(uid, UserManager.getInstance().getUid());
		assertEquals(MainActivity.class.getName(), startWelcome().getComponent().getClassName());
		assertEquals(uid, UserManager.getInstance().getUid());
	}

	@Test
	public void movesOnOnceWhenTheFallbackAndTheUpdateAnswerBothCome() throws Exception {
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Both ways of moving on are fired directly, one right after the other, without waiting
		// for focus.
		welcome.get().retryRunnable.run();
		welcome.get().onNoUpdate();
		assertTrue(runUntil(() -> shadowOf(welcome.get()).getNextStartedActivity() != null));
		int uid = UserManager.getInstance().getUid();
		// A second registration would open the main screen again under a newer guest.
		for (int i = 0; i < 20; i++) {
			// 20 rounds of 50 ms give background work about a second to finish, and each idle runs
			// what it posted to the main thread.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(welcome.get()).getNextStartedActivity());
		assertEquals(uid, UserManager.getInstance().getUid());
	}

	@Test
	public void failedRegistrationOffersTheNetworkSettings() throws Exception {
		// Loopback port 1 is expected to refuse the connection, so registration fails and the
		// dialog appears.
		ApiClient.serverUrl = "http://127.0.0.1:1/";
		startWelcome();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// The failed registration saved no user.
		assertEquals(-1, UserManager.getInstance().getUid());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(welcome.get()).getNextStartedActivity().getAction());
		// Back from the settings, the splash registers again.
		ApiClient.serverUrl = "http://127.0.0.1:" + server.getPort() + "/";
		// Dropping and then regaining focus is what makes the splash register again, now against
		// the working address.
		welcome.windowFocusChanged(false).windowFocusChanged(true);
		assertTrue(runUntil(() -> shadowOf(welcome.get()).getNextStartedActivity() != null));
		assertTrue(UserManager.getInstance().getUid() > 0);
	}

	@Test
	public void refreshesAReturningUsersVipAndGradesFromTheServer() throws Exception {
		// The saved user has only an id, so the VIP flag, grades and role checked below can only
		// come from the server's answer.
		User user = new User();
		user.setUserId(1001);
		UserManager.getInstance().saveUser(user);
		startWelcome();
		assertTrue(runUntil(() -> UserManager.getInstance().getUser().getIsVip() == 1));
		// Reading the values after a reset shows the refresh was saved, not just held in memory.
		// The delta of 0 requires exact grade values.
		resetApp();
		User saved = UserManager.getInstance().getUser();
		assertEquals(1, saved.getIsVip());
		assertEquals(3, saved.getWealthGrade(), 0);
		assertEquals(5, saved.getCharmGrade(), 0);
		assertEquals(2, saved.getRole());
	}
}
