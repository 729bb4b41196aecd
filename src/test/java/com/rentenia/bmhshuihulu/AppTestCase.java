package com.rentenia.bmhshuihulu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import net.tsz.afinal.http.AjaxCallBack;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the backend stand-in on a free port. The app's singletons
 * outlive a test in Robolectric's sandbox, so each test starts with fresh ones.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static StubServer server;

	@Before
	public void resetApp() throws Exception {
		// One server serves every test in this JVM. Port 0 lets the system pick a free port.
		if (server == null)
			server = StubServer.start(0);
		// ChatManager's poller is shut down before the instance is dropped, so its thread does not
		// keep polling into the next test.
		Object chat = clear(ChatManager.class);
		if (chat != null) {
			Field poller = field(ChatManager.class, "poller");
			if (poller.get(chat) != null)
				((ExecutorService) poller.get(chat)).shutdownNow();
		}
		clear(UserManager.class);
		clear(ApiClient.class);
		// Points the freshly cleared ApiClient at the stub server's port.
		ApiClient.serverUrl = "http://127.0.0.1:" + server.getPort() + "/";
		// The first-run guide of this version has been seen.
		App.getInstance().getSharedPreferences("setting", 0).edit().putString("duide", App.versionName).commit();
	}

	/**
	 * Nulls the private static "instance" so the next getInstance() builds a new one. Returns the
	 * old instance, or null.
	 */
	private static Object clear(Class<?> singleton) throws Exception {
		Field field = field(singleton, "instance");
		Object old = field.get(null);
		field.set(null, null);
		return old;
	}

	/** Builds the current tab's activity from the Intent MainActivity gave that tab. */
	@SuppressWarnings("unchecked")
	protected static Activity openTab(MainActivity main) throws Exception {
		// The tab spec's shadow gives the Intent that MainActivity set as that tab's content.
		Intent intent = shadowOf(shadowOf(main.tabHost).getCurrentTabSpec()).getContentAsIntent();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands body to the AjaxCallBack named, built from args, as the HTTP engine hands an answer. */
	@SuppressWarnings("unchecked")
	protected static void reply(String callBack, String body, Object... args) throws Exception {
		// Every constructor with args.length parameters gets body. The args must fit that
		// constructor's parameter types.
		for (Constructor<?> c : Class.forName(callBack).getDeclaredConstructors()) {
			if (c.getParameterCount() == args.length) {
				c.setAccessible(true);
				((AjaxCallBack<String>) c.newInstance(args)).onSuccess(body);
			}
		}
	}

	protected static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Lets the main looper and the HTTP threads run until done says so (10 s at most). */
	protected static boolean runUntil(Callable<Boolean> done) throws Exception {
		// Wall-clock limit of 10 s; on timeout this returns false, and callers assert on it.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each round advances the main looper by 100 ms of fake time, then sleeps 20 ms of
			// real time so the HTTP threads can answer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}
}
