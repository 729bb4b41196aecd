/*
 * Drives the older phone sign-in screens and the say-hello screen through Robolectric against
 * StubServer, using the helpers inherited from RegistTestCase. Most tests first sign the device in
 * as a fresh guest from guest(), then click and type through each activity, taking every following
 * screen from the Intent the previous one started. sms() delivers a message as a system broadcast
 * and flushes the main looper, so receivers have run before the next assertion. smsCode() and
 * greetingsFrom() read StubServer's private state by reflection to learn the code issued for a
 * number and the chat messages posted.
 */
package com.rentenia.bmhshuihulu.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.entity.ShlUserEntity;
import com.rentenia.bmhshuihulu.regist_new.ActSayHello;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.regist_new.SayHelloAdapter;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

import stubserver.StubServer;

public class OlderFlowAndSayHelloTest extends RegistTestCase {

	/** An SMS as the phone delivers it (SMS_RECEIVED with a GSM PDU, UCS-2 text from 10690000000). */
	static void sms(String text) throws Exception {
		// UTF-16BE gives two bytes per character with no byte-order mark, so a 12-character text
		// becomes a 24-byte body.
		byte[] body = text.getBytes("UTF-16BE");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// The header bytes are fixed except the last one, which carries body.length cast to a byte
		// so it matches the text written after it.
		pdu.write(new byte[] { 0x00, 0x04, 0x0B, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, (byte) 0xF0, 0x00,
				0x08, 0x42, 0x21, 0x11, 0x11, 0x11, 0x11, 0x00, (byte) body.length });
		pdu.write(body);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The PDU goes in the "pdus" extra as an Object array of byte arrays, the shape the
		// platform's SMS_RECEIVED broadcast uses; here there is one part.
		intent.putExtra("pdus", new Object[] { pdu.toByteArray() });
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// sendBroadcast only queues delivery on the main looper; idling it runs the registered
		// receivers now, so callers can read the code box straight after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The older flow from the hub for mobile, the code typed in; the screen it leads to. */
	static Activity olderFlow(String mobile, Class<? extends Activity> to) throws Exception {
		// Each call builds a new hub, so calling this twice in one test, as the known-number test
		// does, walks the whole chain again.
		RegisterIndexActivity hub = hub();
		click(hub, R.id.phoneLoginTv);
		RegistActivity number = next(hub, RegistActivity.class);
		type(number, R.id.inputEdit, mobile);
		click(number, R.id.submitBt);
		RegVerificationActivity check = next(number, RegVerificationActivity.class);
		// Types the code StubServer stored for this number instead of waiting for an SMS
		// broadcast.
		type(check, R.id.codeEdit, smsCode(mobile));
		click(check, R.id.nextButton);
		// The caller names the screen it expects, because a new number and a known number are
		// meant to land on different activities.
		return next(check, to);
	}

	@Test
	public void olderFlowTakesTheCodeFromOurSmsBindsTheNumberAndKeepsTheData() throws Exception {
		// The guest's id is kept so that StubServer's record for it can be checked after the
		// profile is submitted.
		int uid = guest().getUserId();
		RegisterIndexActivity hub = hub();
		click(hub, R.id.phoneLoginTv);
		RegistActivity number = next(hub, RegistActivity.class);
		type(number, R.id.inputEdit, "1380000");
		click(number, R.id.submitBt);
		// A seven-digit number is refused with a toast and no screen is started, so the same
		// RegistActivity is reused for a valid number.
		assertTrue(toastIs("请输入正确的手机号码"));
		String mobile = newMobile();
		type(number, R.id.inputEdit, mobile);
		click(number, R.id.submitBt);
		RegVerificationActivity check = next(number, RegVerificationActivity.class);
		assertFalse(check.resendButton.isEnabled());

		String code = smsCode(mobile);
		// A message without this app's bracketed signature must leave the code box empty, even
		// though it contains digits.
		sms("【别的应用】您的验证码是4321");
		assertEquals("", check.codeEdit.getText().toString());
		// The same wording under the app's signature must fill the box with exactly the code, not
		// the text after the comma.
		sms("【水葫芦】您的验证码是" + code + "，请勿告诉他人");
		assertEquals(code, check.codeEdit.getText().toString());
		click(check, R.id.nextButton);
		RegUpdateUserDataActivity data = next(check, RegUpdateUserDataActivity.class);
		// Passing the check already binds the number to the account and clears needsRegistration,
		// before any profile data is entered.
		assertEquals(mobile, UserManager.getInstance().getUser().getMobile());
		assertFalse(UserManager.getInstance().needsRegistration());
		// An upload answered without its address closes the dialog; a refused avatar is not kept.
		LoadingDialog.show(data);
		reply("com.rentenia.bmhshuihulu.regist.AvatarUploadCallBack", "{}", data);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		reply("com.rentenia.bmhshuihulu.regist.AvatarResultCallBack", "{\"code\":\"Fail\",\"msg\":\"用户不存在\"}", data,
				"http://127.0.0.1:1/a.png");
		assertTrue(toastIs("用户不存在"));
		assertFalse("http://127.0.0.1:1/a.png".equals(UserManager.getInstance().getUser().getHeadimgurl()));

		type(data, R.id.nicknameEdit, "小李");
		// The birthday is typed as text, year-month-day with no zero padding.
		type(data, R.id.birthdayEdit, "1991-2-3");
		click(data, R.id.womanRb);
		click(data, R.id.submitBt);
		assertTrue(toastIs("提交成功！"));
		assertTrue(data.isFinishing());
		User user = UserManager.getInstance().getUser();
		assertEquals("小李", user.getNickname());
		// womanRb is stored as sex 0.
		assertEquals(0, user.getSex());
		// StubServer's copy of the guest's record is checked too, so the submit must have reached
		// the server and not only UserManager.
		assertEquals("小李", serverUser(uid).get("nickname").getAsString());
	}

	@Test
	public void aKnownNumberSignsInToItsAccountAndAgainLeadsToThePhotoUpload() throws Exception {
		guest();
		// This number belongs to a seeded account: afterwards the device holds uid 3001, a VIP, no
		// longer a guest.
		olderFlow("13800003001", RegUpdateUserDataActivity.class);
		assertEquals(3001, UserManager.getInstance().getUid());
		assertTrue(UserManager.getInstance().isVip());
		assertFalse(UserManager.getInstance().isGuest());

		// A second pass with the same number lands on RegUploadPhotoActivity rather than
		// RegUpdateUserDataActivity.
		RegUploadPhotoActivity photo = (RegUploadPhotoActivity) olderFlow("13800003001", RegUploadPhotoActivity.class);
		LoadingDialog.show(photo);
		reply("com.rentenia.bmhshuihulu.regist.PhotoUploadCallBack", "{}", photo);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(photo, R.id.uploadButton);
		pickPicture(photo);
		// Waits until the upload re-enables the button; only then is the stored avatar address
		// read.
		assertTrue(runUntil(() -> photo.uploadButton.isEnabled()));
		String url = UserManager.getInstance().getUser().getHeadimgurl();
		// The address must point into StubServer's /files/ path and equal the headimgurl in the
		// server record of uid 3001.
		assertTrue(url.contains("/files/"));
		assertEquals(url, serverUser(3001).get("headimgurl").getAsString());
	}

	@Test
	public void sayHelloOffersUpToFourUsersAndTwoVipsOfTheOtherSexAndGreetsTheChosen() throws Exception {
		// The guest's id is the sender the greetings are later counted for.
		int uid = guest().getUserId();
		ActSayHello hello = Robolectric.buildActivity(ActSayHello.class).setup().get();
		// Waits for the say-hello button to become enabled before reading the adapter's list.
		assertTrue(runUntil(() -> hello.findViewById(R.id.sayHelloBt).isEnabled()));
		GridView grid = (GridView) hello.findViewById(R.id.sayHelloGv);
		List<ShlUserEntity> shown = ((SayHelloAdapter) grid.getAdapter()).users;
		int vips = 0;
		// Every offered user must have gender "0"; vips counts those whose vip field is "1".
		for (ShlUserEntity u : shown) {
			assertEquals("0", u.getGender());
			vips += "1".equals(u.getVip()) ? 1 : 0;
		}
		assertEquals(2, vips);
		// Besides exactly two VIPs, three or four other users are allowed, so the grid holds 5 or
		// 6 entries.
		assertTrue(shown.size() - vips >= 3 && shown.size() - vips <= 4);
		assertEquals(shown.get(0).getUserName(),
				((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.uname)).getText().toString());

		ShlUserEntity left = shown.get(0);
		// Clicking item 0 deselects it, so greetings are expected for one fewer than the list size
		// and none to that user.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		hello.findViewById(R.id.sayHelloBt).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(hello).getNextStartedActivity().getComponent().getClassName());
		// Greetings are posted after MainActivity starts, so the count is polled; with 6 users
		// shown it must reach 5.
		assertTrue(runUntil(() -> greetingsFrom(uid, null) == shown.size() - 1));
		assertEquals(0, greetingsFrom(uid, left.getUserID()));
	}

	@Test
	public void sayHelloWithNobodyToOfferSaysSoAndCloseOpensTheMainScreen() throws Exception {
		// User 999999 gets no recommendations from StubServer, so the screen must toast and keep
		// the greet button disabled.
		User nobody = new User();
		nobody.setUserId(999999);
		UserManager.getInstance().saveUser(nobody);
		ActSayHello hello = Robolectric.buildActivity(ActSayHello.class).setup().get();
		assertTrue(toastIs("暂时没有推荐的用户"));
		assertFalse(hello.findViewById(R.id.sayHelloBt).isEnabled());
		click(hello, R.id.sayHelloCloseBt);
		assertEquals(MainActivity.class.getName(), shadowOf(hello).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hello.isFinishing());
	}

	/** Chat messages uid sent on the server (to toUserId, or to anyone when null). */
	@SuppressWarnings("unchecked")
	static int greetingsFrom(int uid, String toUserId) throws Exception {
		int n = 0;
		// messages is a private list on StubServer read by reflection; FromUserId is compared as a
		// number, ToUserId as a string.
		for (JsonObject m : (List<JsonObject>) field(StubServer.class, "messages").get(server)) {
			// A null toUserId counts every message sent by uid, whoever received it.
			if (m.get("FromUserId").getAsInt() == uid && (toUserId == null || m.get("ToUserId").getAsString().equals(toUserId)))
				n++;
		}
		return n;
	}
}
