/*
 * Drives the user search, its result page, friend requests, the voice intro and the user page
 * through real activity launches, checking views, toasts, dialogs and the contact list against the
 * local test server. Each test first signs a user in with UserTestCase.signIn. It then reaches
 * each screen by clicking, and opens the intent the previous activity started, so screens must be
 * opened in the order the clicks start them. LocationHelper's coordinates are shared static state:
 * they are set only until the server has recorded them and are then put back to "0".
 */
package com.rentenia.bmhshuihulu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.activity.ChatActivity;
import com.rentenia.bmhshuihulu.contacts.ContactManager;
import com.rentenia.bmhshuihulu.net.entity.SearchUserInfoEntity;
import com.rentenia.bmhshuihulu.search.SearchUserActivity;
import com.rentenia.bmhshuihulu.search.SearchUserResultActivity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.LocationHelper;

import stubserver.StubServer;

/** Searching users, the result page, adding friends, the user page and the contacts. */
public class SearchAndProfileTest extends UserTestCase {

	/**
	 * Reaches the search screen the way a user does: builds MainActivity on tab 1, clicks its
	 * search row and opens the intent that click started; open fails the test if any other
	 * activity was started.
	 */
	private SearchUserActivity searchScreen() throws Exception {
		Activity jiaoyou = tab(1);
		jiaoyou.findViewById(R.id.jiaoYouSearchRl).performClick();
		return open(jiaoyou, SearchUserActivity.class);
	}

	/**
	 * The search answers asynchronously, so callers wait with runUntil before reading the next
	 * started activity or dialog.
	 */
	private static void search(SearchUserActivity screen, String keyword) {
		((EditText) screen.findViewById(R.id.etSearch)).setText(keyword);
		screen.findViewById(R.id.bSearch).performClick();
	}

	@Test
	public void searchShowsTheUserAndAddsThemAsFriend() throws Exception {
		// A fresh account, because this test stores a location for it on the server, which
		// outlives the test.
		int uid = newUser();
		signIn(uid, 0, 0, "");
		// Coordinates are set before the search screen opens; the wait below shows the screen
		// reported them to the server under this uid.
		LocationHelper.latitude = "31.2304";
		LocationHelper.longitude = "121.4737";
		SearchUserActivity screen = searchScreen();
		// Reads the server's private locations map by reflection and goes on only once it holds an
		// entry for this uid.
		assertTrue(runUntil(() -> ((Map<?, ?>) field(StubServer.class, "locations").get(server)).containsKey(uid)));
		// Reset right after the upload, so the rest of the test and later tests see the default
		// coordinates.
		LocationHelper.latitude = LocationHelper.longitude = "0";
		search(screen, "小雨");
		assertTrue(runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		SearchUserResultActivity result = open(screen, SearchUserResultActivity.class);
		assertEquals("小雨", text(result, R.id.tvName));
		// Only a distance of 1000.x to 1099.x km passes, written with at least one decimal and km,
		// e.g. 1068.3km; the exact figure depends on where the server places the found user.
		assertTrue(text(result, R.id.tvDistance).matches("10\\d\\d\\.\\d+km"));
		for (int icon : new int[] { R.id.ivPeach, R.id.ivVip, R.id.ivTreasure, R.id.ivCharm, R.id.bAddFriend }) {
			assertEquals(View.VISIBLE, result.findViewById(icon).getVisibility());
		}
		assertEquals(View.GONE, result.findViewById(R.id.ivPlaying).getVisibility());

		// The add click sends the request; once it succeeds, the page swaps the add button for the
		// already-friend row.
		result.findViewById(R.id.bAddFriend).performClick();
		assertTrue(runUntil(() -> result.findViewById(R.id.rlAreadyFriend).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, result.findViewById(R.id.bAddFriend).getVisibility());
		// open asserts that the next activity the result page started is UserPageActivity and
		// builds it.
		open(result, UserPageActivity.class);
		// Friend state reaches ContactManager asynchronously, so the check polls.
		assertTrue(runUntil(() -> ContactManager.getInstance().isFriend(1001)));
		// An answer without its message, or no JSON at all, still closes the dialog and tells the user.
		for (String answer : new String[] { "{\"code\":\"Fail\"}", "<html>" }) {
			// Each round shows a loading dialog first, so the check below proves the failure path
			// dismissed it.
			LoadingDialog.show(result);
			reply("com.rentenia.bmhshuihulu.search.AddFriendCallBack", answer, result);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("添加好友失败，请重试", ShadowToast.getTextOfLatestToast());
		}

		// A keyword no user matches: the answer is an alert dialog instead of a result screen.
		search(screen, "没有这个人");
		// The loading dialog comes first.
		assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "用户不存在 请核实后重新搜索".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		// Searching the signed-in user's own id still opens a result page.
		search(screen, String.valueOf(uid));
		assertTrue(runUntil(() -> shadowOf(screen).peekNextStartedActivity() != null));
		SearchUserResultActivity self = open(screen, SearchUserResultActivity.class);
		// The refusal toast is read straight after the click, so this check runs without waiting
		// for a server reply.
		self.findViewById(R.id.bAddFriend).performClick();
		assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void voiceIntroPlaysAndTheIconFollowsIt() throws Exception {
		// ShadowMediaPlayer is given media info for this data source, a 500 ms clip with no
		// preparation delay.
		String voice = "http://127.0.0.1:1/voice.amr";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(500, 0));
		// The result page is built without extras, so its user comes from this static field, which
		// must be set before setup.
		SearchUserResultActivity.userInfo = GsonUtil.getGson().fromJson(
				"{\"UserID\":1001,\"UserName\":\"小雨\",\"Distance\":\"0\",\"VoiceIntro\":\"" + voice + "\"}",
				SearchUserInfoEntity.class);
		SearchUserResultActivity result = Robolectric.buildActivity(SearchUserResultActivity.class).setup().get();
		// With a VoiceIntro set, the playing icon shows before anything is tapped.
		assertEquals(View.VISIBLE, result.findViewById(R.id.ivPlaying).getVisibility());
		// Tapping the avatar starts playback; playState, read by reflection, must reach 2 and then
		// return to 0 once the 500 ms clip ends.
		result.findViewById(R.id.ivAvatar).performClick();
		assertTrue(runUntil(() -> (int) field(SearchUserResultActivity.class, "playState").get(result) == 2));
		assertTrue(runUntil(() -> (int) field(SearchUserResultActivity.class, "playState").get(result) == 0));
	}

	@Test
	public void userPageShowsTheProfileOpensTheChatAndContactsKnowFriends() throws Exception {
		signIn(1001, 2, 1, "13800000001");
		// A bare Activity acts as the caller, so the intent UserPageActivity.start produces can be
		// captured and opened.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UserPageActivity.start(host, 1002);
		UserPageActivity page = open(host, UserPageActivity.class);
		// Waiting for the chat button to become enabled marks the profile as loaded before the
		// name and friend flag are read.
		assertTrue(runUntil(() -> page.findViewById(R.id.bChat).isEnabled()));
		assertEquals("阿杰", text(page, R.id.tvName));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tvFriend).getVisibility());
		page.findViewById(R.id.bChat).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		// Component, userId and nickName are joined into one string, so a mismatch shows all three
		// at once.
		assertEquals(ChatActivity.class.getName() + " 1002 阿杰", chat.getComponent().getClassName() + " "
				+ chat.getIntExtra("userId", 0) + " " + chat.getStringExtra("nickName"));
		// The contacts are the signed-in user's friends, named as the server lists them.
		assertTrue(runUntil(() -> ContactManager.getInstance().isFriend(1002)));
		// getDisplayName gives a friend's server-listed name, and the passed fallback for 1003,
		// which is not a friend.
		assertEquals("阿杰", ContactManager.getInstance().getDisplayName(1002, "nick"));
		assertEquals("nick", ContactManager.getInstance().getDisplayName(1003, "nick"));
		// Checked without waiting, so the contact list must change as soon as the new user is
		// saved.
		signIn(newUser(), 0, 0, "");
		assertFalse(ContactManager.getInstance().isFriend(1002));
	}
}
