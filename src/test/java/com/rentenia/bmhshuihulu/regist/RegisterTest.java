/*
 * Exercises each registration path from the hub (QQ, Weibo, and phone with an SMS code), plus
 * reaching the hub from the welcome screen, against StubServer. Most tests start a fresh guest
 * with guest(), walk the screens by clicking, typing and answering dialogs, and follow the started
 * Intents with next(), which also asserts the expected screen class. Outcomes are checked both in
 * UserManager's local user and, through serverUser(), in StubServer's record. The QQ and Weibo
 * tests then sign in a second fresh guest, to show that the same external account resolves to the
 * uid registered first.
 */
package com.rentenia.bmhshuihulu.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.WelcomeActivity;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.regist_new.ActSayHello;
import com.rentenia.bmhshuihulu.regist_new.RegisterEndActivity;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.regist_new.RegisterNext2Activity;
import com.rentenia.bmhshuihulu.regist_new.RegisterNext3Activity;
import com.rentenia.bmhshuihulu.regist_new.RegisterQq2Activity;
import com.rentenia.bmhshuihulu.regist_new.RegisterWeibo;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

public class RegisterTest extends RegistTestCase {

	/**
	 * Reads a TextView's current text; used to check prefilled nicknames and chosen dates.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aGuestReachesTheHubFromTheStartAndItLeadsToEachWay() throws Exception {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Window focus is sent before next() waits for MainActivity to be started.
		welcome.windowFocusChanged(true);
		MainActivity main = next(welcome.get(), MainActivity.class);
		assertTrue(UserManager.getInstance().isGuest());
		// Tab 3 holds the screen with mySettingLoginRl; openTab returns that tab's activity.
		main.selectTab(3);
		Activity centre = openTab(main);
		click(centre, R.id.mySettingLoginRl);
		RegisterIndexActivity hub = next(centre, RegisterIndexActivity.class);
		click(hub, R.id.phoneRegBt);
		next(hub, RegisterEndActivity.class);
		// The first hub has already started RegisterEndActivity, so a new hub is built to check
		// the second button on its own.
		hub = hub();
		click(hub, R.id.phoneLoginTv);
		next(hub, RegistActivity.class);
	}

	@Test
	public void qqNewUserFillsTheFormAndRegistersThenSignsInAgainAsKnownUser() throws Exception {
		int uid = guest().getUserId();
		RegisterIndexActivity hub = hub();
		click(hub, R.id.qqLoginBt);
		RegisterQq2Activity form = next(hub, RegisterQq2Activity.class);
		// A QQ account not yet known arrives with action "reg", and the hub finishes itself when
		// it hands over.
		assertEquals("reg", form.getIntent().getStringExtra("action"));
		assertTrue(hub.isFinishing());
		assertTrue(text(form, R.id.regnickname_input).startsWith("QQ用户"));
		click(form, R.id.regLL);
		pickPicture(form);
		click(form, R.id.regLL2);
		pickDate(1990, 5, 1);
		click(form, R.id.regnickname_next);
		// Submitting asks for confirmation; the positive answer completes registration and starts
		// ActSayHello.
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		next(form, ActSayHello.class);

		User user = UserManager.getInstance().getUser();
		// Registration upgrades the guest's own account: the uid is unchanged and the QQ binding
		// becomes 1.
		assertEquals(uid, user.getUserId());
		assertEquals(1, user.getIsBindQQ());
		assertEquals("1990-5-1", user.getBirthday());
		assertTrue(user.getHeadimgurl().contains("/files/"));
		assertFalse(UserManager.getInstance().needsRegistration());

		// The same QQ account, now on a fresh guest: signed in to the account registered above.
		guest();
		hub = hub();
		click(hub, R.id.qqLoginBt);
		form = next(hub, RegisterQq2Activity.class);
		// The second pass gets action "login", the device switches to the first uid, and birthTv
		// shows the stored birthday.
		assertEquals("login", form.getIntent().getStringExtra("action"));
		assertEquals(uid, UserManager.getInstance().getUid());
		assertEquals("1990-5-1", text(form, R.id.birthTv));
		click(form, R.id.regnickname_next);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		next(form, ActSayHello.class);
	}

	@Test
	public void weiboRegistrationRefusesMinorsAsksForTheGenderThenSignsInAgain() throws Exception {
		int uid = guest().getUserId();
		RegisterIndexActivity hub = hub();
		click(hub, R.id.weiboLoginBt);
		RegisterWeibo form = next(hub, RegisterWeibo.class);
		assertEquals("reg", form.getIntent().getStringExtra("action"));
		assertTrue(text(form, R.id.regnickname_input).startsWith("微博用户"));
		// Seven characters are too long for a nickname, and the length is checked before the age,
		// so the under-18 toast only comes once the name is fixed.
		type(form, R.id.regnickname_input, "一二三四五六七");
		click(form, R.id.regLL2);
		// A birth year of 2015 is under 18, and the submit is refused.
		pickDate(2015, 1, 1);
		click(form, R.id.regnickname_next);
		assertTrue(toastIs("请输入昵称正确的长度"));
		type(form, R.id.regnickname_input, "小王");
		click(form, R.id.regnickname_next);
		assertTrue(toastIs("抱歉，未满18周岁不得注册。"));
		// An avatar upload answered without its address closes the dialog and says so.
		LoadingDialog.show(form);
		reply("com.rentenia.bmhshuihulu.regist_new.AvatarUploadCallBack", "{}", form);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("加载失败，请检查网络！", ShadowToast.getTextOfLatestToast());

		click(form, R.id.regLL2);
		pickDate(1990, 3, 7);
		click(form, R.id.regWoManBt);
		click(form, R.id.regnickname_next);
		// The negative answer abandons this submit: after half a second of looper time the server
		// still shows IsBindSina 0, and the form can be submitted again.
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(0, serverUser(uid).get("IsBindSina").getAsInt());
		click(form, R.id.regnickname_next);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		next(form, ActSayHello.class);

		User user = UserManager.getInstance().getUser();
		assertEquals(uid, user.getUserId());
		assertEquals(1, user.getIsBindSina());
		// regWoManBt is stored as sex 0, the same value as womanRb in the older flow.
		assertEquals(0, user.getSex());
		assertEquals("小王", user.getNickname());
		assertFalse(UserManager.getInstance().isGuest());

		guest();
		hub = hub();
		click(hub, R.id.weiboLoginBt);
		form = next(hub, RegisterWeibo.class);
		assertEquals("login", form.getIntent().getStringExtra("action"));
		// On login the form is prefilled with the nickname saved at the first registration.
		assertEquals("小王", text(form, R.id.regnickname_input));
		assertEquals(uid, UserManager.getInstance().getUid());
	}

	@Test
	public void phoneRegistrationChecksTheSmsCodeThenTakesBirthdayAndAvatar() throws Exception {
		int uid = guest().getUserId();
		RegisterIndexActivity hub = hub();
		click(hub, R.id.phoneRegBt);
		RegisterEndActivity end = next(hub, RegisterEndActivity.class);
		// resendBt both sends the first request and carries the resend countdown.
		Button send = (Button) end.findViewById(R.id.resendBt);
		type(end, R.id.mobileEt, "12345");
		click(end, R.id.resendBt);
		assertTrue(toastIs("请输入正确的手机号码"));
		// An invalid number leaves the send button enabled.
		assertTrue(send.isEnabled());

		String mobile = newMobile();
		type(end, R.id.mobileEt, mobile);
		click(end, R.id.resendBt);
		assertTrue(toastIs("提交数据成功等待短信验证。"));
		assertFalse(send.isEnabled());
		// After 30 s of looper time the label starts with "重新发送(2", and after 61 s in all the
		// button is enabled again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(send.getText().toString().startsWith("重新发送(2"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(send.isEnabled());
		// An answer that can't be read counts as a failed submit.
		reply("com.rentenia.bmhshuihulu.regist_new.SmsCodeSendCallBack", "<html>", end);
		assertEquals("注册失败,请检查网络", ShadowToast.getTextOfLatestToast());

		String code = smsCode(mobile);
		// Chooses a code sure to be wrong: "1111" if the real one is "0000", otherwise "0000".
		type(end, R.id.codeEt, code.equals("0000") ? "1111" : "0000");
		click(end, R.id.verifyBt);
		assertTrue(toastIs("验证失败,验证码错误"));
		// A failed check leaves the account still needing registration.
		assertTrue(UserManager.getInstance().needsRegistration());
		type(end, R.id.codeEt, code);
		click(end, R.id.verifyBt);
		RegisterNext3Activity birthday = next(end, RegisterNext3Activity.class);
		// A correct code clears needsRegistration before the birthday or avatar is given.
		assertFalse(UserManager.getInstance().needsRegistration());

		click(birthday, R.id.nextBt);
		assertTrue(toastIs("请填写生日"));
		click(birthday, R.id.birthdayTv);
		pickDate(1992, 6, 15);
		click(birthday, R.id.nextBt);
		RegisterNext2Activity avatar = next(birthday, RegisterNext2Activity.class);
		// The birthday is on the server as soon as the birthday screen is left, stored as
		// "1992-6-15" with no zero padding.
		assertEquals("1992-6-15", serverUser(uid).get("birthday").getAsString());
		click(avatar, R.id.avatarIv);
		pickPicture(avatar);
		assertTrue(toastIs("头像上传成功！"));
		click(avatar, R.id.registerBt);
		next(avatar, ActSayHello.class);

		User user = UserManager.getInstance().getUser();
		assertEquals(uid, user.getUserId());
		assertEquals(mobile, user.getMobile());
		assertEquals("1992-6-15", user.getBirthday());
		assertTrue(user.getHeadimgurl().contains("/files/"));
	}
}
