/*
 * Robolectric tests of one-to-one chat, run through the app's own networking against the server at
 * ApiClient.serverUrl. Each test registers guest users and posts messages directly over HTTP. A
 * user signs in by being saved in UserManager before MainActivity is built; the test then drives
 * ChatActivity, ChatSessionActivity and ChatManager. Switching the signed-in user on one device
 * works in three steps: wait until the server holds the expected messages, save the other user,
 * then run ChatManager's poll task by reflection. The tests check texts, unread counts, started
 * intents, dialogs, toasts, notifications, playback and the balance kept on the server.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.VoiceRecorder;
import com.rentenia.bmhshuihulu.chat.a.ChatMessageAdapter;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.contacts.ContactManager;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Two users of the stand-in server chat: the test switches the signed-in user between them. */
public class ChatTest extends AppTestCase {

	/**
	 * setDoOutput makes this a POST carrying the form to serverUrl + path; the body comes back
	 * decoded as UTF-8. An HTTP error status makes getInputStream throw, which fails the test.
	 */
	private static String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.serverUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static User register() throws Exception {
		// registerGuest answers with JSON whose "msg" member is the new user, which Gson maps onto
		// User.
		return new Gson().fromJson(JsonParser.parseString(http("api/user/registerGuest", "")).getAsJsonObject().get("msg"),
				User.class);
	}

	private static void send(User from, User to, String text) throws Exception {
		// msgType=1 sends plain text. The content is URL-encoded so that Chinese text, brackets
		// and '&' survive the form.
		http("api/chat/send", "uid=" + from.getUserId() + "&toUserId=" + to.getUserId() + "&msgType=1&content="
				+ URLEncoder.encode(text, "UTF-8"));
	}

	/** user signs in and the program's main screen starts (and connects the chat). */
	private static MainActivity login(User user) {
		UserManager.getInstance().saveUser(user);
		App.getSettings().edit().putBoolean("xiaomishu", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Once the server holds count messages to user, user signs in on this device instead; its
	 * messages are fetched at once.
	 */
	@SuppressWarnings("unchecked")
	private static void switchTo(User user, int count) throws Exception {
		// Reads the server's private message list by reflection. It locks the server object while
		// counting messages whose ToUserId matches, because the server adds to the list from its
		// own thread. Waiting here makes sure sends from the device have arrived before polling as
		// the receiver.
		List<JsonObject> all = (List<JsonObject>) field(StubServer.class, "messages").get(server);
		assertTrue(runUntil(() -> {
			synchronized (server) {
				return all.stream().filter(m -> m.get("ToUserId").getAsInt() == user.getUserId()).count() == count;
			}
		}));
		// Saving the other user switches the device to them. Running pollTask directly fetches
		// their messages now instead of waiting for the next scheduled poll.
		UserManager.getInstance().saveUser(user);
		((Runnable) field(ChatManager.class, "pollTask").get(ChatManager.getInstance())).run();
	}

	private static Intent lastStarted(Activity activity) {
		Intent last = null;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
			last = next;
		return last;
	}

	private static ChatActivity openChat(Activity from, User peer) throws Exception {
		// start only records an intent on from. The test builds ChatActivity from that intent and
		// waits until the adapter reports its history loaded.
		ChatActivity.start(from, peer.getUserId(), peer.getNickname(), "", "", false);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, lastStarted(from)).setup().get();
		assertTrue(runUntil(() -> chat.adapter.loaded));
		return chat;
	}

	/** peer has written to me before; me signs in and opens the chat with peer. */
	private static ChatActivity talk(User me, User peer) throws Exception {
		// The peer's greeting gives one unread message once the client has fetched it. In the
		// opened chat it is row 0, so messages sent in a test begin at row 1.
		send(peer, me, "你好");
		MainActivity main = login(me);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 1));
		return openChat(main, peer);
	}

	/** Lets 6 s pass on the main looper (an automatic reply is asked for 5 s after sending). */
	private static void settle() throws Exception {
		// 60 steps of 100 ms advance the main looper by 6 s, past the 5 s delay. The short real
		// sleeps give network threads time to answer, and the final sleep and idle run any result
		// posted late.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A button of the dialog shown last. */
	private static void click(int button) {
		// Idling after the click runs whatever the button's handler posted, such as starting an
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ChatEntity message(ChatActivity chat, int position) {
		return (ChatEntity) chat.adapter.getItem(position);
	}

	/** The content view of a message row. */
	private static TextView row(ChatActivity chat, int position) {
		// Builds a fresh row view for the position, so the text reflects the adapter's current
		// data.
		return (TextView) chat.adapter.getView(position, null, chat.listView).findViewById(R.id.tvContent);
	}

	private static File file(String name) throws Exception {
		// Writes base64-decoded bytes to name in the cache directory, overwriting any earlier file
		// of the same name, and returns it.
		File file = new File(App.getInstance().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		out.close();
		return file;
	}

	@Test
	public void textWithFacesReachesTheOtherUserUnreadAndNotifiedInTheBackground() throws Exception {
		User a = register(), b = register();
		ChatActivity chat = talk(a, b);
		// The input keeps the face code as text while one ImageSpan draws the face. The sent
		// message holds the raw code, and sending clears the input.
		chat.inputEdit.setText("你好[微笑]");
		assertEquals(1, chat.inputEdit.getText().getSpans(0, 7, ImageSpan.class).length);
		assertTrue(chat.sendButton.isEnabled());
		chat.sendButton.performClick();
		assertEquals("你好[微笑]", message(chat, 1).getMsg());
		assertEquals("", chat.inputEdit.getText().toString());

		// With paused set, ChatManager treats the app as in the background, so a new message must
		// also post a notification.
		ChatManager.getInstance().paused = true;
		switchTo(b, 1);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 1));
		// The only session is a's, with a's nickname and one unread message.
		ChatSessionEntity session = ChatManager.getInstance().getSessions().get(0);
		assertEquals(a.getNickname(), session.getName());
		assertEquals(1, session.getUnread());
		NotificationManager notifications = (NotificationManager) App.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void conversationListOpensMarksReadAddsFriendsAndDeletes() throws Exception {
		// b receives one message from a and then one from c. c's is the newer, so c's session is
		// listed first and position 1 is a's.
		User a = register(), b = register(), c = register();
		send(a, b, "第一条");
		send(c, b, "在吗");
		MainActivity main = login(b);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 2));
		ChatSessionActivity list = Robolectric.buildActivity(ChatSessionActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lvMain);
		assertEquals(c.getNickname(), list.adapter.getSessions().get(0).getName());
		TextView last = (TextView) list.adapter.getView(0, null, lv).findViewById(R.id.tvMessage);
		assertEquals("在吗", last.getText().toString());

		lv.performItemClick(null, 1, 1);
		Intent open = lastStarted(list);
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(a.getUserId(), open.getIntExtra("userId", 0));

		// Long press on a's row: add friend (a notice goes to a), mark read, delete.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
		// Item 0 of a's long-press dialog adds a as a friend. The server then delivers a notice
		// text into a's session, which becomes its latest message and moves it to position 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(runUntil(() -> "我加你为好友了，聊聊吧".equals(list.adapter.getSessions().get(0).getMessage())));
		assertTrue(runUntil(() -> ContactManager.getInstance().isFriend(a.getUserId())));
		// The row at position 0 is now a's. Item 0 of this dialog clears its unread message, so
		// the total falls from 2 to 1.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(1, ChatManager.getInstance().getUnreadCount());
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
		// Item 1 deletes the row at position 0, leaving only c's session.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, list.adapter.getCount());

		// Menu: clear all unread, then delete everything after confirming.
		list.menuButton.performClick();
		// Clearing all unread empties the count. Deleting all messages waits for the confirmation
		// dialog's positive button before the list is emptied.
		list.menuPopup.getContentView().findViewById(R.id.tvClearAllUnread).performClick();
		assertEquals(0, ChatManager.getInstance().getUnreadCount());
		list.menuButton.performClick();
		list.menuPopup.getContentView().findViewById(R.id.tvDelAllMsg).performClick();
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.adapter.getCount());
	}

	@Test
	public void historyComesInPagesAndLinksOpenTheirScreens() throws Exception {
		User a = register(), b = register();
		// The url tag names an activity class, and each extra is written as name=int>value. The
		// link should therefore start TopicDetailActivity with int extras count 1 and id 7.
		send(a, b, "[url href=activity://com.rentenia.bmhshuihulu.aiba.TopicDetailActivity&count=int>1&id=int>7]点击查看[/url]");
		send(a, b, "看[url href=http://127.0.0.1/guide.html]秘籍[/url]");
		for (int i = 0; i < 23; i++)
			send(a, b, "消息" + i);
		MainActivity main = login(b);
		// 2 link messages plus 23 numbered ones make 25 unread.
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 25));
		ChatActivity chat = openChat(main, a);
		// Opening the chat shows only the newest 20 messages and marks all 25 read.
		assertEquals(20, chat.adapter.getCount());
		assertEquals(0, ChatManager.getInstance().getUnreadCount());

		// The header loads the remaining 5 (25 − 20) and then shows the no-more-history text.
		chat.historyHeader.performClick();
		assertTrue(runUntil(() -> chat.adapter.getCount() == 25));
		assertEquals("没有更多消息记录",
				((TextView) chat.historyHeader.findViewById(R.id.tvHistoryLoading)).getText().toString());

		// Row 0 is the oldest message: the link shows only its text, and clicking its
		// ClickableSpan starts the named activity.
		TextView topic = row(chat, 0);
		assertEquals("点击查看", topic.getText().toString());
		((Spanned) topic.getText()).getSpans(0, 4, ClickableSpan.class)[0].onClick(topic);
		Intent opened = lastStarted(chat);
		assertEquals("com.rentenia.bmhshuihulu.aiba.TopicDetailActivity", opened.getComponent().getClassName());
		assertEquals(7, opened.getIntExtra("id", 0));
		// In "看秘籍" the link covers characters 1 to 3, and clicking it passes the href as the url
		// extra.
		TextView web = row(chat, 1);
		((Spanned) web.getText()).getSpans(1, 3, ClickableSpan.class)[0].onClick(web);
		assertEquals("http://127.0.0.1/guide.html", lastStarted(chat).getStringExtra("url"));
	}

	@Test
	public void picturesAndPrivatePicturesWithinTheQuotaThenTheVipPrompt() throws Exception {
		User a = register(), b = register();
		// miyuLeft holds the private-picture quota, set to 1 here.
		PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putInt("miyuLeft", 1).commit();
		ChatActivity chat = talk(a, b);
		int[] buttons = { R.id.bPicture, R.id.bMiyu };
		// Each button starts a picker for result. Feeding back a file URI sends the picture, so
		// the row count grows from 1 to 2 and then to 3.
		for (int i = 0; i < 2; i++) {
			chat.findViewById(buttons[i]).performClick();
			shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.fromFile(file("pick.png"))));
			int count = i + 2;
			assertTrue(runUntil(() -> chat.adapter.getCount() == count));
		}
		assertEquals(ChatManager.MSG_TYPE_IMAGE, message(chat, 1).getMsgType());
		assertEquals(ChatManager.MSG_TYPE_PRIVATE_IMAGE, message(chat, 2).getMsgType());
		// Sending the private picture used up the quota, down to 0.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(App.getInstance()).getInt("miyuLeft", -1));

		// Clears starts left over from the picture picks. With no quota, the private-picture
		// button starts nothing and only shows a dialog, whose positive button opens the VIP
		// screen.
		lastStarted(chat);
		chat.findViewById(R.id.bMiyu).performClick();
		assertNull(lastStarted(chat));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.rentenia.bmhshuihulu.vip.VipOpenActivity", lastStarted(chat).getComponent().getClassName());

		// b must hold two messages: the picture and the private picture.
		switchTo(b, 2);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 2));
		ChatActivity other = openChat(chat, a);
		assertEquals(ChatManager.MSG_TYPE_PRIVATE_IMAGE, message(other, 1).getMsgType());
		// Received pictures carry a URL under the server's files/ path. Tapping opens the viewer
		// with that URL as imgFilePath, and the viewer loads a drawable from it.
		String url = message(other, 0).getMsg();
		assertTrue(url.startsWith(ApiClient.serverUrl + "files/"));
		other.adapter.getView(0, null, other.listView).findViewById(R.id.ivPicture).performClick();
		Intent viewer = lastStarted(other);
		assertEquals(url, viewer.getStringExtra("imgFilePath"));
		ChatPictureDetailActivity detail = Robolectric.buildActivity(ChatPictureDetailActivity.class, viewer).setup().get();
		assertTrue(runUntil(() -> detail.pictureView.getDrawable() != null));
	}

	@Test
	public void voiceIsRecordedSentAndPlayedByTheOtherUser() throws Exception {
		User a = register(), b = register();
		ChatActivity chat = talk(a, b);
		View voice = chat.findViewById(R.id.bVoice);
		long now = SystemClock.uptimeMillis();
		// ACTION_DOWN starts the recorder. The test writes a few bytes into the recorder's private
		// path itself, then ACTION_UP sends the recording. The local message text is the path
		// followed by "#1".
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		VoiceRecorder recorder = (VoiceRecorder) field(ChatActivity.class, "recorder").get(chat);
		String path = (String) field(VoiceRecorder.class, "path").get(recorder);
		new FileOutputStream(path).write(new byte[] { '#', '!', 'A', 'M', 'R' });
		voice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(path + "#1", message(chat, 1).getMsg());

		switchTo(b, 1);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 1));
		ChatActivity other = openChat(chat, a);
		String msg = message(other, 0).getMsg();
		assertEquals(ChatManager.MSG_TYPE_VOICE, message(other, 0).getMsgType());
		// On the receiving side, the part before '#' is a server URL that serves back exactly the
		// bytes written.
		String url = msg.substring(0, msg.indexOf('#'));
		assertEquals("#!AMR", http(url.substring(ApiClient.serverUrl.length()), ""));
		// Registering a 1000 ms media entry lets ShadowMediaPlayer prepare that URL. The row shows
		// 1'' and its click starts the adapter's player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		TextView row = row(other, 0);
		assertEquals("语音 1''", row.getText().toString());
		row.performClick();
		MediaPlayer player = (MediaPlayer) field(ChatMessageAdapter.class, "player").get(other.adapter);
		assertTrue(runUntil(() -> player.isPlaying()));
	}

	@Test
	public void giftIsPaidFromTheBalanceOrRefusedWhenItIsTooLow() throws Exception {
		// User 2001 is not registered through the API. The test waits until the device has loaded
		// a balance of 100, the gift config and the one unread message.
		User sender = new User();
		sender.setUserId(2001);
		sender.setNickname("甜甜");
		User receiver = register();
		send(receiver, sender, "你好");
		MainActivity main = login(sender);
		assertTrue(runUntil(() -> UserManager.getInstance().getAccountMoney() == 100
				&& ChatManager.getInstance().getGiftConfig() != null && ChatManager.getInstance().getUnreadCount() == 1));
		ChatActivity chat = openChat(main, receiver);
		// Two taps leave the panel with exactly 2 tabs and 2 pages, so a second tap adds none.
		chat.findViewById(R.id.bGift).performClick();
		// Tapped again, the box keeps its tabs.
		chat.findViewById(R.id.bGift).performClick();
		assertEquals(2, ((ViewGroup) chat.giftPanel.findViewById(R.id.rgTab)).getChildCount());
		ViewGroup pages = (ViewGroup) chat.giftPanel.findViewById(R.id.rlContent);
		assertEquals(2, pages.getChildCount());
		GiftView rose = (GiftView) pages.getChildAt(0).findViewById(R.id.gv0);
		GiftView car = (GiftView) pages.getChildAt(1).findViewById(R.id.gv0);
		assertEquals("30葫芦币", ((TextView) rose.findViewById(R.id.tvPrice)).getText().toString());

		((ViewGroup) rose).getChildAt(0).performClick();
		// The rose costs 30: 100 − 30 = 70 on both the device and the server, and a gift row is
		// added.
		assertTrue(runUntil(() -> chat.adapter.getCount() == 2));
		assertEquals(70, UserManager.getInstance().getAccountMoney());
		assertEquals("70", balance());
		assertEquals("送出礼物 玫瑰", row(chat, 1).getText().toString());
		// A long press shows the gift; letting go sends nothing.
		View roseButton = ((ViewGroup) rose).getChildAt(0);
		// The latest dialog is remembered before the long press. It is still the latest
		// afterwards, so releasing neither sent the gift nor opened a loading dialog.
		Dialog shown = ShadowDialog.getLatestDialog();
		long t = SystemClock.uptimeMillis();
		roseButton.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		roseButton.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ShadowDialog.getLatestDialog());
		// Without a network the gift can't go: the loading dialog closes again.
		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no network, a tap shows the loading dialog, closes it again and shows the timeout
		// toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		roseButton.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("服务器连接超时！请稍后重试！", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(network);

		// Too little for the car: nothing is sent, the recharge prompt opens the voucher centre.
		((ViewGroup) car).getChildAt(0).performClick();
		// The car costs more than the 70 left, so the device refuses it locally. The prompt's
		// positive button opens the voucher centre.
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.rentenia.bmhshuihulu.vouchercenter.VoucherCenterActivity",
				lastStarted(chat).getComponent().getClassName());
		// A balance known wrongly on the device: the server refuses and keeps its balance.
		UserManager.getInstance().getUser().setAccountMoney(1000);
		((ViewGroup) car).getChildAt(0).performClick();
		// A local balance of 1000 passes the device's check, but the server refuses the car. The
		// device value stays 1000, the server's stays 70, and no row is added.
		assertTrue(runUntil(() -> "葫芦币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(1000, UserManager.getInstance().getAccountMoney());
		assertEquals("70", balance());
		assertEquals(2, chat.adapter.getCount());

		// The receiver sees the same gift as a received-gift row.
		switchTo(receiver, 1);
		assertTrue(runUntil(() -> ChatManager.getInstance().getUnreadCount() == 1));
		assertEquals("收到礼物 玫瑰", row(openChat(chat, sender), 0).getText().toString());
	}

	@Test
	public void noVibrationOrSoundInsideAnEnabledNoDisturbingWindow() throws Exception {
		SharedPreferences settings = App.getInstance().getSharedPreferences("setting_inf", Context.MODE_PRIVATE);
		// The window runs from 00:00 to 23:59 and is enabled. A new-message alert inside it must
		// not vibrate, and once disabled it must.
		settings.edit().putBoolean("noDisturbing", true).putInt("noDisturbingStartHour", 0).putInt("noDisturbingStartMinute", 0)
				.putInt("noDisturbingEndHour", 23).putInt("noDisturbingEndMinute", 59).commit();
		Vibrator vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		ChatManager.getInstance().notifyNewMessage();
		assertFalse(shadowOf(vibrator).isVibrating());
		settings.edit().putBoolean("noDisturbing", false).commit();
		ChatManager.getInstance().notifyNewMessage();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	private static String balance() throws Exception {
		// Reads the balance the server keeps for user 2001, the gift sender.
		return JsonParser.parseString(http("api/user/balance?uid=2001", "")).getAsJsonObject().get("msg").getAsString();
	}

	@Test
	public void aPeerWhoNeverAnsweredRepliesAutomaticallyOnce() throws Exception {
		User a = register(), b = register(), c = register();
		// c has written to a: no automatic reply from c.
		ChatActivity withC = talk(a, c);
		withC.inputEdit.setText("在吗");
		withC.sendButton.performClick();
		settle();
		assertEquals(2, withC.adapter.getCount());

		// b never wrote to a, so a's first message brings an automatic reply of type 3 from b.
		ChatActivity chat = openChat(withC, b);
		chat.inputEdit.setText("在吗");
		chat.sendButton.performClick();
		assertTrue(runUntil(() -> chat.adapter.getCount() == 2));
		assertEquals(3, message(chat, 1).getMsgType());
		assertEquals(b.getUserId(), message(chat, 1).getFromUser());
		assertEquals("你好呀，我现在有点忙，稍后回复你哦~", message(chat, 1).getMsg());
		// A second message brings no further reply, so after 6 s there are still only 3 rows.
		chat.inputEdit.setText("好的");
		chat.sendButton.performClick();
		settle();
		assertEquals(3, chat.adapter.getCount());
	}
}
