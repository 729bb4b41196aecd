/*
 * Drives MainActivity in Robolectric as a chosen user: tab switching and the user-centre dot, the
 * unread badge fed by messages posted to the server's chat endpoint, the secretary's one-time
 * welcome, push tags and their retry, and the balance, chat service and guest session that
 * start-up brings.
 */
package com.rentenia.bmhshuihulu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;
import cn.jpush.android.api.JPushInterface;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatService;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

public class MainActivityTest extends AppTestCase {

	/**
	 * Saves a user with the given uid (sex is uid % 2, so 1001 gives 1 and 1002 gives 0) and the
	 * xiaomishu flag before building the activity, so it starts with that user and welcomed state
	 * in place.
	 */
	private MainActivity startAs(int uid, boolean welcomed, Intent intent) {
		User user = new User();
		user.setUserId(uid);
		user.setSex(uid % 2);
		UserManager.getInstance().saveUser(user);
		App.getSettings().edit().putBoolean("xiaomishu", welcomed).commit();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Posts a form-encoded text message from one uid to another straight to the server; reading
	 * the response is what makes HttpURLConnection send the request.
	 */
	private static void send(int from, int to, String text) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(ApiClient.serverUrl + "api/chat/send").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("uid=" + from + "&toUserId=" + to + "&msgType=1&content="
				+ URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
		post.getInputStream().close();
	}

	@Test
	public void tabButtonsSwitchTabsAndTheUserCentreDotGoes() throws Exception {
		// Clearing the settings drops the guide mark AppTestCase set, so the first-run guide is
		// started first.
		App.getInstance().getSharedPreferences("setting", 0).edit().clear().commit();
		MainActivity main = startAs(1002, true, null);
		assertEquals(DuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", main.tabHost.getCurrentTabTag());
		// Each tab's activity is built by hand after a switch, as the tab host would build it.
		openTab(main);
		main.radioButton6.performClick();
		assertEquals("2", main.tabHost.getCurrentTabTag());
		openTab(main);
		assertTrue(main.radioButton6.isSelected() && main.tabText6.isSelected());
		assertFalse(main.radioButton0.isSelected());
		main.radioButton1.performClick();
		assertEquals("3", main.tabHost.getCurrentTabTag());
		openTab(main);
		main.radioButton5.performClick();
		assertEquals("4", main.tabHost.getCurrentTabTag());
		openTab(main);
		// Before the user centre has been opened, its new-dot shows.
		assertEquals(View.VISIBLE, main.userCenterNewIcon.getVisibility());
		main.radioButton3.performClick();
		assertEquals("5", main.tabHost.getCurrentTabTag());
		openTab(main);
		assertEquals(View.GONE, main.userCenterNewIcon.getVisibility());
		// Opening the user centre hides the dot and records isUserCenterNew in setting_inf, so a
		// later start as the same user shows no dot.
		assertTrue(main.getSharedPreferences("setting_inf", Context.MODE_PRIVATE).getBoolean("isUserCenterNew", false));
		assertEquals(View.GONE, startAs(1002, true, null).userCenterNewIcon.getVisibility());

		// A gotoPage extra picks the starting tab directly.
		Intent intent = new Intent().putExtra("gotoPage", 4);
		assertEquals("4", startAs(1002, true, intent).tabHost.getCurrentTabTag());
	}

	@Test
	public void unreadBadgeCountsPolledMessagesAndShows99Plus() throws Exception {
		// Three messages wait on the server before user 1001 starts, so the polled badge reads 3.
		send(1002, 1001, "你好");
		send(1002, 1001, "在吗");
		send(1002, 1001, "聊聊");
		MainActivity main = startAs(1001, true, null);
		assertTrue(runUntil(() -> "3".equals(main.unreadText.getText().toString())));
		assertEquals(View.VISIBLE, main.unreadText.getVisibility());
		// After 97 more the count passes 99, and the badge caps its text at 99+.
		for (int i = 0; i < 97; i++)
			ChatManager.getInstance().sendMessage("欢迎");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("99+", main.unreadText.getText().toString());
		// Clearing the secretary's and user 1002's histories empties the count, and the badge then
		// hides.
		ChatManager.getInstance().clearHistory(ChatManager.SECRETARY_ID);
		ChatManager.getInstance().clearHistory(1002);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.unreadText.getVisibility());
	}

	@Test
	public void secretaryWelcomesOnceAfterStart() throws Exception {
		// The splash has fetched the config, which gives the web pages' address.
		ApiClient.getInstance().refreshConfig();
		// The welcome text's link is built from this base URL, so the config must be loaded before
		// the activity starts.
		assertTrue(runUntil(() -> ApiClient.getInstance().getBaseUrl().endsWith("/web")));
		MainActivity main = startAs(1002, false, null);
		// With xiaomishu false, start-up adds one unread secretary message and sets the flag.
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 1));
		assertTrue(App.getSettings().getBoolean("xiaomishu", false));
		// A second run of the delayed welcome must leave the count at 1, so the welcome is sent
		// once.
		new DelayedWelcomeTask(main).run();
		assertEquals(1, ChatManager.getInstance().getUnreadCount());
		// Its guide link opens a page.
		String text = ChatManager.getInstance().loadMessages(ChatManager.SECRETARY_ID, 0).get(0).getMsg();
		// The link runs from just after href= to the next "]", e.g. text holding href=A]B gives A.
		String link = text.substring(text.indexOf("href=") + 5, text.indexOf("]", text.indexOf("href=")));
		assertEquals("text/html; charset=utf-8", new URL(link).openConnection().getContentType());
	}

	@Test
	public void pushTagsNameVersionAndUserAndAreRetriedAfterATimeout() throws Exception {
		MainActivity main = startAs(1001, true, null);
		// Tags are the version with dots turned to underscores (1.0 gives 1_0) and the uid.
		assertEquals(new LinkedHashSet<>(Arrays.asList("1_0", "1001")), pushTags());
		// Wiping the recorded tags, then reporting result 6002, checks that the callback sets them
		// again after a delay.
		field(JPushInterface.class, "tags").set(null, null);
		new MainTagAliasCallback(main).gotResult(6002, null, null);
		// Six seconds of main-looper time cover the retry delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(new LinkedHashSet<>(Arrays.asList("1_0", "1001")), pushTags());
	}

	@SuppressWarnings("unchecked")
	private static Set<String> pushTags() throws Exception {
		return (Set<String>) field(JPushInterface.class, "tags").get(null);
	}

	@Test
	public void loggedInUserGetsBalanceAndChatService() throws Exception {
		MainActivity main = startAs(1001, true, null);
		// Start-up for a logged-in user fetches the account balance; for uid 1001 the server
		// answers 120.
		assertTrue(runUntil(() -> UserManager.getInstance().getUser().getAccountMoney() == 120));
		assertEquals(ChatService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void guestWithoutAccountGetsASession() throws Exception {
		// uid -1 is a guest; start-up must obtain a positive uid from the server.
		startAs(-1, true, null);
		assertTrue(runUntil(() -> UserManager.getInstance().getUid() > 0));
	}
}
