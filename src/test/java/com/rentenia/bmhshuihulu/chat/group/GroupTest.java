/*
 * Robolectric tests of group g1 on the server at ApiClient.serverUrl. They cover room chat,
 * invites and kicking a member, editing the group's name, intro, picture and type, notices, the
 * member list with voice playback, and applications to join. The helpers sign a user in through
 * MainActivity and run ChatManager's poll task as a given user. They also follow each started
 * intent into the next activity, and read or change the server's user records by reflection.
 * Refusals are also checked by posting forms straight to the server, which shows the server
 * enforces them too.
 */
package com.rentenia.bmhshuihulu.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.rentenia.bmhshuihulu.chat.activity.ChatSessionActivity;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.chat.group.notice.ChatGroupAddNoticeActivity;
import com.rentenia.bmhshuihulu.chat.group.notice.ChatGroupNoticeActivity;
import com.rentenia.bmhshuihulu.chat.group.update.*;
import com.rentenia.bmhshuihulu.invite_group.ChatGroupInviteActivity;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserPageActivity;
import com.rentenia.bmhshuihulu.user.UserManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Group g1 of the stand-in server: owner 1001 (小雨), member 1002 (阿杰). */
public class GroupTest extends AppTestCase {
	/**
	 * These ids and nicknames must match the owner and member of g1 on the server; data() checks
	 * the owner line against "小雨".
	 */
	static final User OWNER = user(1001, "小雨"), MEMBER = user(1002, "阿杰");

	/**
	 * POSTs the form to serverUrl + path and returns the UTF-8 body; an HTTP error status makes
	 * this throw.
	 */
	static String http(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(ApiClient.serverUrl + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	static User user(int id, String nick) {
		User u = new User();
		u.setUserId(id);
		u.setNickname(nick);
		return u;
	}

	static User register() throws Exception {
		return new Gson().fromJson(JsonParser.parseString(http("api/user/registerGuest", "")).getAsJsonObject().get("msg"),
				User.class);
	}

	@SuppressWarnings("unchecked")
	static JsonObject serverUser(int id) throws Exception {
		// The server's private user map is keyed by id. Changing an entry changes what the server
		// answers about that user.
		return ((Map<Integer, JsonObject>) field(StubServer.class, "users").get(server)).get(id);
	}

	static MainActivity login(User u) {
		UserManager.getInstance().saveUser(u);
		App.getSettings().edit().putBoolean("xiaomishu", true).commit();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** u's messages are fetched now. */
	static void pollAs(User u) throws Exception {
		// Switches the saved user, then fetches that user's messages at once by running the poll
		// task.
		UserManager.getInstance().saveUser(u);
		((Runnable) field(ChatManager.class, "pollTask").get(ChatManager.getInstance())).run();
	}

	static Intent lastStarted(Activity activity) {
		// Returns the last intent started from activity and discards the others; the result is
		// null if none was started.
		Intent last = null;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;)
			last = next;
		return last;
	}

	static <T extends Activity> ActivityController<T> next(Class<T> type, Activity from) {
		// Checks that the last started intent targets type before building and setting up that
		// activity. With no started intent this throws a NullPointerException.
		Intent intent = lastStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The group data screen of g1 as u, once loaded. */
	static ChatGroupDataActivity data(User u) throws Exception {
		MainActivity main = login(u);
		ChatGroupDataActivity.start(main, "g1");
		ChatGroupDataActivity data = next(ChatGroupDataActivity.class, main).get();
		// The data screen counts as loaded once the owner line shows the server's owner.
		assertTrue(runUntil(() -> text(data, R.id.ownerTv).equals("群主：小雨")));
		return data;
	}

	static String last(GroupChatActivity chat) {
		// Text of the newest row; the adapter must not be empty.
		return ((ChatEntity) chat.adapter.getItem(chat.adapter.getCount() - 1)).getMsg();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The conversation of g1, null without. */
	static ChatSessionEntity room() {
		// Finds the session whose room id is g1, or returns null.
		return ChatManager.getInstance().getSessions().stream().filter(s -> "g1".equals(s.getRoomId())).findAny().orElse(null);
	}

	static boolean dialogSays(String msg) throws Exception {
		// True once the latest alert dialog is showing the given message.
		return runUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && msg.equals(shadowOf(d).getMessage().toString());
		});
	}

	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void roomChatFromTheListInvitedFriendJoinsAndLosesTheRoomWhenKicked() throws Exception {
		User friend = register();
		// The friend is added as a friend of the owner so the invite list can offer them, and the
		// member's post gives the owner an unread g1 message.
		http("api/friend/add", "uid=1001&friendId=" + friend.getUserId());
		http("api/group/send", "uid=1002&roomId=g1&content=" + URLEncoder.encode("大家好", "UTF-8"));
		login(OWNER);
		assertTrue(runUntil(() -> room() != null && room().getUnread() > 0));
		// Never opened on this phone: the row gets the group's name and owner from the server.
		assertTrue(runUntil(() -> room().getName() != null && room().getUserId() == 1001));
		ChatSessionActivity list = Robolectric.buildActivity(ChatSessionActivity.class).setup().get();
		// The position of g1 among the sessions is its row in the list.
		int row = ChatManager.getInstance().getSessions().stream().map(ChatSessionEntity::getRoomId).toList().indexOf("g1");
		((ListView) list.findViewById(R.id.lvMain)).performItemClick(null, row, row);
		GroupChatActivity chat = next(GroupChatActivity.class, list).get();
		assertEquals("大家好", last(chat));
		assertEquals(room().getName(), text(chat, R.id.groupChatNameTv));
		// Opening the room clears its unread count.
		assertEquals(0, room().getUnread());
		chat.inputEdit.setText("欢迎");
		chat.findViewById(R.id.bSend).performClick();
		assertEquals("欢迎", last(chat));

		chat.findViewById(R.id.groupChatNameTv).performClick();
		ChatGroupDataActivity data = next(ChatGroupDataActivity.class, chat).get();
		// The invite button is shown only once the data screen knows the user is the owner. bt1 in
		// its dialog leads to the friend invite screen.
		assertTrue(runUntil(() -> data.findViewById(R.id.inviteBt).getVisibility() == View.VISIBLE));
		data.findViewById(R.id.inviteBt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt1).performClick();
		Activity invite = next(ChatGroupInviteActivity.class, data).get();
		ListView friends = (ListView) invite.findViewById(R.id.lv);
		// Waits until the friend is the last entry, checks it and submits; the invite screen
		// finishes after the request succeeds.
		assertTrue(runUntil(() -> friends.getCount() > 0
				&& friend.getNickname().equals(friends.getItemAtPosition(friends.getCount() - 1))));
		friends.setItemChecked(friends.getCount() - 1, true);
		invite.findViewById(R.id.bt).performClick();
		assertTrue(runUntil(invite::isFinishing));
		// Polling as the friend fetches the invitation, and g1 then appears among the friend's
		// sessions.
		pollAs(friend);
		assertTrue(runUntil(() -> room() != null));

		// Kicked out: the friend's device drops the room.
		UserManager.getInstance().saveUser(OWNER);
		// The device is back as the owner before the member screen opens.
		data.findViewById(R.id.membersTv).performClick();
		Activity persons = next(ChatGroupPersonsActivity.class, data).get();
		ListView lv = (ListView) persons.findViewById(R.id.lv);
		GroupPersonAdapter members = (GroupPersonAdapter) lv.getAdapter();
		// More than 2 members: the owner, the member and the invited friend.
		assertTrue(runUntil(() -> members.getCount() > 2));
		// deleteBT switches the list into delete mode. The last row's delete button then kicks the
		// friend, and a dialog names them.
		persons.findViewById(R.id.deleteBT).performClick();
		members.getView(members.getCount() - 1, null, lv).findViewById(R.id.deleteButton).performClick();
		assertTrue(dialogSays(friend.getNickname() + "被踢出该群"));
		// The command is not a message of the owner's.
		assertTrue(ChatManager.getInstance().getSessions().stream().noneMatch(s -> s.getMessage().contains("kickOff")));
		// The friend's poll removes g1 from the sessions, and the newest session holds the removal
		// notice.
		pollAs(friend);
		assertTrue(runUntil(() -> room() == null
				&& ChatManager.getInstance().getSessions().get(0).getMessage().startsWith("你已被移出群组【")));
		// What the kicked member still sends to the room is refused and taken back.
		chat.inputEdit.setText("还在吗");
		// The room chat opened earlier still sends. The server refuses, and the row is taken back
		// out so the adapter is empty; the refusal does not bring g1 back.
		chat.findViewById(R.id.bSend).performClick();
		assertTrue(runUntil(() -> "您不是该群成员".equals(ShadowToast.getTextOfLatestToast()) && chat.adapter.getCount() == 0));
		assertEquals(null, room());
	}

	@Test
	public void onlyTheOwnerRenamesRewritesRepicturesAndRetypesTheGroup() throws Exception {
		// A member's click only shows a toast and starts no screen. The server also refuses a
		// rename from uid 1002.
		ChatGroupDataActivity other = data(MEMBER);
		other.findViewById(R.id.nameTv).performClick();
		assertEquals("只有群主才能修改群资料", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastStarted(other));
		assertTrue(http("api/group/name", "uid=1002&groupId=g1&name=abc").contains("只有群主才能操作"));

		ChatGroupDataActivity data = data(OWNER);
		// Each row holds text that is too short, the expected toast, and valid text. The inner
		// loop uses j = 0 and j = 2, so the 1- or 9-character text is rejected before the valid
		// text saves and the editor finishes.
		String[][] edits = { { "群", "请输入2-10字的字符长度！", "水葫芦好友群" }, { "九个字的群组简介呀", "请输入10-50字的长度！", "大家在这里认识新朋友吧" } };
		Class<?>[] screens = { ChatGroupUpdateNameActivity.class, ChatGroupUpdateIntroActivity.class };
		int[] entries = { R.id.nameTv, R.id.introTv };
		for (int i = 0; i < 2; i++) {
			data.findViewById(entries[i]).performClick();
			Activity edit = next(screens[i].asSubclass(Activity.class), data).get();
			EditText input = (EditText) edit.findViewById(R.id.groupNameEd);
			for (int j = 0; j < 3; j += 2) {
				input.setText(edits[i][j]);
				edit.findViewById(R.id.nextTv).performClick();
			}
			assertTrue(runUntil(edit::isFinishing));
		}
		assertTrue(ShadowToast.showedToast(edits[0][1]) && ShadowToast.showedToast(edits[1][1]));

		// Picture: gallery, crop, upload, then the group's picture is the uploaded file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// External storage is marked as mounted before this. The local button starts a gallery
		// pick; the first result starts a crop, and the second finishes the upload.
		data.findViewById(R.id.imgIv).performClick();
		Activity img = next(ChatGroupUpdateGroupImgActivity.class, data).get();
		img.findViewById(R.id.bt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.localBt).performClick();
		for (int i = 0; i < 2; i++)
			shadowOf(img).receiveResult(shadowOf(img).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse("file:///pick.png")));
		assertTrue(runUntil(img::isFinishing));

		// cb2 chooses the private type, and the data screen shows it once confirmed.
		data.findViewById(R.id.typeTv).performClick();
		((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb2)).setChecked(true);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
		assertTrue(runUntil(() -> text(data, R.id.typeTv).equals("私密群")));
		assertEquals("水葫芦好友群", text(data, R.id.nameTv));
		assertEquals("大家在这里认识新朋友吧", text(data, R.id.introTv));
		// After the upload the group's picture is a file URL on the server.
		// ChatGroupLoader.load("g1") returns the new name as well.
		assertTrue(data.group.img.startsWith(ApiClient.serverUrl + "files/"));
		assertEquals("水葫芦好友群", ChatGroupLoader.load("g1").getGroupName());
	}

	@Test
	public void theOwnerAddsAndDeletesNoticesMembersOnlyReadThem() throws Exception {
		ChatGroupDataActivity data = data(OWNER);
		data.findViewById(R.id.noticeTv).performClick();
		// The controller is kept so the notice list can be paused and resumed after the add screen
		// closes.
		ActivityController<?> controller = next(ChatGroupNoticeActivity.class, data);
		Activity notices = (Activity) controller.get();
		ListView lv = (ListView) notices.findViewById(R.id.lv);
		assertTrue(runUntil(() -> lv.getCount() > 0));
		int count = lv.getCount();
		notices.findViewById(R.id.addBt).performClick();
		Activity add = next(ChatGroupAddNoticeActivity.class, notices).get();
		EditText content = (EditText) add.findViewById(R.id.contentEt);
		// A 9-character notice is rejected with the 10-30 toast; the 15-character one is saved and
		// closes the add screen.
		content.setText("九个字的公告内容呀");
		add.findViewById(R.id.menuBt).performClick();
		assertEquals("请输入10-30字的长度！", ShadowToast.getTextOfLatestToast());
		content.setText("周末一起去爬山吧，报名请找群主");
		add.findViewById(R.id.menuBt).performClick();
		assertTrue(runUntil(add::isFinishing));
		// Resuming reloads the list, which then has one more row.
		controller.pause().resume();
		assertTrue(runUntil(() -> lv.getCount() == count + 1));

		// bt2 in the menu dialog switches to delete mode. Clicking the new row at position count
		// selects it, and delete brings the count back.
		notices.findViewById(R.id.menuBt).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt2).performClick();
		lv.performItemClick(null, count, 0);
		notices.findViewById(R.id.deleteBt).performClick();
		assertTrue(runUntil(() -> lv.getCount() == count));

		// Opened as the member, the same intent shows no menu or add button, and the server
		// refuses deletion by uid 1002.
		UserManager.getInstance().saveUser(MEMBER);
		Activity read = Robolectric.buildActivity(notices.getClass(), notices.getIntent()).setup().get();
		assertEquals(View.GONE, read.findViewById(R.id.menuBt).getVisibility());
		assertEquals(View.GONE, read.findViewById(R.id.addBt).getVisibility());
		assertTrue(http("api/group/deleteNotices", "uid=1002&ids=1").contains("只有群主才能删除公告"));
	}

	@Test
	public void membersOpenTheirPagesPlayTheirVoiceAndLeadToTheInvite() throws Exception {
		// The member's server record gets a voice URL, and ShadowMediaPlayer gets a 1000 ms entry
		// for it so playback can start.
		String voice = ApiClient.serverUrl + "files/voice.amr";
		serverUser(1002).addProperty("myVoice", voice);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ChatGroupDataActivity data = data(MEMBER);
		data.findViewById(R.id.membersTv).performClick();
		ActivityController<?> controller = next(ChatGroupPersonsActivity.class, data);
		Activity persons = (Activity) controller.get();
		ListView lv = (ListView) persons.findViewById(R.id.lv);
		GroupPersonAdapter members = (GroupPersonAdapter) lv.getAdapter();
		assertTrue(runUntil(() -> members.getCount() > 1));
		// A member sees no delete button. Row 0 is the owner, whose page opens with userId 1001.
		assertEquals(View.GONE, persons.findViewById(R.id.deleteBT).getVisibility());
		lv.performItemClick(null, 0, 0);
		assertEquals(1001, next(UserPageActivity.class, persons).get().getIntent().getIntExtra("userId", 0));

		// Row 1's smiley plays that member's voice. Pausing the screen sets the row back to idle
		// and ends the player, which the test reaches through the adapter's playThread by
		// reflection.
		GroupPersonEntity member = members.persons.get(1);
		members.getView(1, null, lv).findViewById(R.id.ivSmily).performClick();
		assertTrue(runUntil(() -> member.getPlayStatus() == GroupPersonEntity.PLAY_STATUS_PLAYING));
		Object playing = field(GroupPersonAdapter.class, "playThread").get(members);
		MediaPlayer player = (MediaPlayer) field(playing.getClass(), "player").get(playing);
		controller.pause();
		assertEquals(GroupPersonEntity.PLAY_STATUS_IDEL, member.getPlayStatus());
		// Stopped, the player is released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// The invite row opens the invite screen for g1 and finishes the member screen.
		persons.findViewById(R.id.rl).performClick();
		assertEquals("g1", next(ChatGroupInviteActivity.class, persons).get().getIntent().getStringExtra("roomid"));
		assertTrue(persons.isFinishing());

		// The members of a group that is gone: the server's refusal has no list.
		ChatGroupPersonsActivity.launch(data, "gone", "旧群");
		// For a group the server does not know, no list arrives, but the loading dialog must still
		// close.
		next(ChatGroupPersonsActivity.class, data);
		assertTrue(runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
	}

	@Test
	public void joiningNeedsMembershipThenTheApplicationWaitsForTheOwner() throws Exception {
		User guest = register();
		ChatGroupDataActivity data = data(guest);
		// The join button is shown to a non-member guest. Without VIP the server's message is
		// shown, and its positive button opens the VIP screen.
		assertEquals(View.VISIBLE, data.findViewById(R.id.joinBt).getVisibility());
		data.findViewById(R.id.joinBt).performClick();
		assertTrue(dialogSays("只有会员才能申请加入群组，开通会员后再来吧"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.rentenia.bmhshuihulu.vip.VipOpenActivity", lastStarted(data).getComponent().getClassName());

		// Marking the guest as VIP on the server lets the application through. The device stores
		// it under "g1" in the chat_group_applications preferences with the guest's nickname, and
		// confirming closes the screen.
		serverUser(guest.getUserId()).addProperty("isVip", 1);
		data.findViewById(R.id.joinBt).performClick();
		assertTrue(dialogSays("您的申请已经提交等待群主的验证！"));
		assertTrue(App.getInstance().getSharedPreferences("chat_group_applications", 0).getString("g1", "")
				.contains(guest.getNickname()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(data.isFinishing());
		// Polling as the owner delivers the application as a session message naming the group and
		// the guest.
		pollAs(OWNER);
		assertTrue(runUntil(() -> ChatManager.getInstance().getSessions().stream().anyMatch(
				s -> s.getMessage().equals("申请加入群组【" + data.group.getGroupName() + "】：我是" + guest.getNickname()))));
	}
}
