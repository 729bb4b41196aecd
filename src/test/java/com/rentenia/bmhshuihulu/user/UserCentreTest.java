/*
 * Exercises the user-centre tab and the screens it opens: the VIP purchase flow through PayTask
 * and a server notification, alert and do-not-disturb settings, auto-renew, gift records, the web
 * password and the about page, plus the jiaoYou tab's entry points. Most tests first sign in a
 * user with a role, a VIP flag and a phone number through UserTestCase.signIn. The about-page test
 * signs no one in. Users 1001 and 1002 differ in role and VIP, and that decides which rows the
 * alert screen shows. Screens are reached by clicking, then checking or opening the next started
 * intent. PayTask's result status is static and is set back in a finally block.
 */
package com.rentenia.bmhshuihulu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.more.AboutActivity;
import com.rentenia.bmhshuihulu.more.AlertActivity;
import com.rentenia.bmhshuihulu.more.AlertVoucherActivity;
import com.rentenia.bmhshuihulu.more.CityRecordActivity;
import com.rentenia.bmhshuihulu.more.HtmlPWDActivity;
import com.rentenia.bmhshuihulu.more.NoDisturbingActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.search.SearchUserActivity;
import com.rentenia.bmhshuihulu.shop.OrderListActivity;
import com.rentenia.bmhshuihulu.shop.ShoppingCartActivity;
import com.rentenia.bmhshuihulu.vip.VipOpenActivity;
import com.rentenia.bmhshuihulu.vouchercenter.VoucherCenterActivity;
import com.rentenia.tools.DisplayUtils;

/** The 我的 and 交友 tabs and the screens the user centre opens. */
public class UserCentreTest extends UserTestCase {

	@Test
	public void userCentreShowsTheUserAndOpensItsScreens() throws Exception {
		signIn(1001, 2, 1, "13800000001").setNickname("小雨");
		Activity centre = tab(3);
		// The balance comes from the server, so the test waits for it before reading the other
		// fields.
		assertTrue(runUntil(() -> text(centre, R.id.mySettingBalanceTv).equals("余额：120金币")));
		assertEquals("小雨", text(centre, R.id.mySettingNameTv));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.mySettingVipIv).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.mySettingLoginRl).getVisibility());
		// rows[i] must start screens[i]; the two arrays stay parallel and of equal length.
		int[] rows = { R.id.mySettingVipRl, R.id.mySettingVoucherRl, R.id.mySettingAlertRl, R.id.mySettingRecordRl,
				R.id.mySettingPwdRl, R.id.mySettingCartTv, R.id.mySettingOrderTv, R.id.mySettingAboutRl };
		Class<?>[] screens = { VipOpenActivity.class, VoucherCenterActivity.class, AlertActivity.class,
				CityRecordActivity.class, HtmlPWDActivity.class, ShoppingCartActivity.class, OrderListActivity.class,
				AboutActivity.class };
		for (int i = 0; i < rows.length; i++) {
			centre.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(centre));
		}

		// A guest: no VIP badge, and the login row leads to registration.
		signIn(newUser(), 0, 0, "");
		Activity guest = tab(3);
		assertEquals(View.GONE, guest.findViewById(R.id.mySettingVipIv).getVisibility());
		guest.findViewById(R.id.mySettingLoginRl).performClick();
		open(guest, RegisterIndexActivity.class);
	}

	@Test
	public void vipCountsOnlyWhenAlipayAndThenTheServerSayPaid() throws Exception {
		// A fresh account, because this test makes it a VIP on the server.
		signIn(newUser(), 0, 0, "");
		Activity centre = tab(3);
		centre.findViewById(R.id.mySettingVipRl).performClick();
		VipOpenActivity vip = open(centre, VipOpenActivity.class);
		LinearLayout items = (LinearLayout) vip.findViewById(R.id.llPayItems);
		// The three pay items load from the server before any is clicked.
		assertTrue(runUntil(() -> items.getChildCount() == 3));
		try {
			// With the status PayTask holds at this point, the click ends in the
			// unfinished-payment toast.
			items.getChildAt(0).performClick();
			assertTrue(runUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));

			// With status 9000 the client only reports that the result is being confirmed; the
			// user stays non-VIP until the server confirms.
			PayTask.setResultStatus("9000");
			items.getChildAt(0).performClick();
			assertTrue(runUntil(() -> "支付结果确认中，请稍后查看".equals(ShadowToast.getTextOfLatestToast())));
			assertEquals(0, UserManager.getInstance().getUser().getIsVip());

			// Each click creates a new order number, read by reflection; waiting for it to change
			// makes the notification below name item 1's order, not the earlier one.
			String unpaid = orderNo(vip);
			items.getChildAt(1).performClick();
			assertTrue(runUntil(() -> !unpaid.equals(orderNo(vip))));
			// Posts the payment notification the server would receive, marking that order paid;
			// the screen then shows the success toast.
			post("api/pay/notify", "out_trade_no=" + orderNo(vip) + "&trade_status=TRADE_SUCCESS");
			assertTrue(runUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			// Set back in finally, so a failed assertion does not leave later payments reporting
			// this status.
			PayTask.setResultStatus("6001");
		}
		// Both the local user and the screen's label now show VIP state.
		assertTrue(UserManager.getInstance().isVip());
		assertEquals("您已是会员，可续费", text(vip, R.id.tvPayUser));
	}

	@Test
	public void jiaoYouTabOpensConversationsAndSearch() throws Exception {
		signIn(1002, 1, 0, "13800000002");
		// One sent message puts 1 on the tab's unread counter.
		ChatManager.getInstance().sendMessage("欢迎");
		Activity jiaoyou = tab(1);
		assertEquals("1", text(jiaoyou, R.id.jiaoYouUnreadTv));
		jiaoyou.findViewById(R.id.jiaoYouChatRl).performClick();
		// Conversations open ChatSessionActivity, checked by class name.
		assertEquals("com.rentenia.bmhshuihulu.chat.activity.ChatSessionActivity", next(jiaoyou));
		jiaoyou.findViewById(R.id.jiaoYouSearchRl).performClick();
		open(jiaoyou, SearchUserActivity.class);
	}

	@Test
	public void alertSettingsAreStoredAndTheirRowsFollowVipAndRole() throws Exception {
		signIn(1001, 2, 1, "13800000001");
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
		((CheckBox) alert.findViewById(R.id.moreAlertSoundBt)).setChecked(false);
		assertFalse(DisplayUtils.isSoundEnabled());
		// User 1001 is a VIP, so the VIP row shows.
		assertEquals(View.VISIBLE, alert.findViewById(R.id.vipLL).getVisibility());

		alert.findViewById(R.id.noDisturbingRl).performClick();
		NoDisturbingActivity quiet = open(alert, NoDisturbingActivity.class);
		((CheckBox) quiet.findViewById(R.id.noDisturbingCb)).setChecked(true);
		// Tapping the start time opens a TimePickerDialog; confirming 23:15 stores it as the
		// start, and a fresh AlertActivity shows it with the stored end time of 07:30.
		quiet.findViewById(R.id.noDisturbingStartTv).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(23, 15);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		AlertActivity again = Robolectric.buildActivity(AlertActivity.class).setup().get();
		assertEquals("23:15-07:30不接受约吧电话及消息提醒", text(again, R.id.noDisturbingDescTv));

		// User 1002, role 1 and not VIP, sees neither the VIP row nor the do-not-disturb row.
		signIn(1002, 1, 0, "13800000002");
		AlertActivity plain = Robolectric.buildActivity(AlertActivity.class).setup().get();
		assertEquals(View.GONE, plain.findViewById(R.id.vipLL).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.noDisturbingRl).getVisibility());
	}

	@Test
	public void vipAutoRenewSwitchIsKeptOnceTheServerTookIt() throws Exception {
		signIn(1001, 2, 1, "13800000001");
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class).setup().get();
		alert.findViewById(R.id.vipLL).performClick();
		AlertVoucherActivity renew = open(alert, AlertVoucherActivity.class);
		CheckBox box = (CheckBox) renew.findViewById(R.id.vipSettingCB);
		assertTrue(box.isChecked());
		// Unchecking sends the change; after the server accepts it, a toast shows and vip is
		// stored as false in setting_inf.
		box.setChecked(false);
		assertTrue(runUntil(() -> "已关闭自动续费".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(App.getInstance().getSharedPreferences("setting_inf", Context.MODE_PRIVATE).getBoolean("vip", true));
		// Not taken: the switch goes back to the stored setting.
		ApiClient.serverUrl = "http://127.0.0.1:1/";
		box.setChecked(true);
		assertTrue(runUntil(() -> "设置失败，请重试".equals(ShadowToast.getTextOfLatestToast())));
		// The box returns to unchecked, the value stored by the first change.
		assertFalse(box.isChecked());
	}

	@Test
	public void recordsShowReceivedGiftsNewestFirst() throws Exception {
		signIn(1001, 2, 1, "13800000001");
		CityRecordActivity records = Robolectric.buildActivity(CityRecordActivity.class).setup().get();
		// The gift tab loads two records, and the first row is the newest.
		records.findViewById(R.id.giftRecordBt).performClick();
		ListView gifts = (ListView) records.findViewById(R.id.giftRecordLv);
		assertTrue(runUntil(() -> gifts.getAdapter().getCount() == 2));
		View first = gifts.getAdapter().getView(0, null, gifts);
		assertEquals("阿杰 送你 香吻", ((TextView) first.findViewById(R.id.tvRecordTitle)).getText().toString());
	}

	@Test
	public void webPasswordNeedsFourCharactersAndClosesWhenSet() throws Exception {
		signIn(1002, 1, 0, "13800000002");
		HtmlPWDActivity pwd = Robolectric.buildActivity(HtmlPWDActivity.class).setup().get();
		((EditText) pwd.findViewById(R.id.et)).setText(" abc ");
		pwd.findViewById(R.id.bt).performClick();
		assertEquals("密码长度不够4位！", ShadowToast.getTextOfLatestToast());
		((EditText) pwd.findViewById(R.id.et)).setText("abcd");
		// Four characters pass; the activity finishes after the server accepts and shows a success
		// toast.
		pwd.findViewById(R.id.bt).performClick();
		assertTrue(runUntil(() -> pwd.isFinishing()));
		assertEquals("网页密码设置成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndOpensSiteAndDialer() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("当前版本：1.0", text(about, R.id.more_about_version_tv));
		// The site row starts an intent whose data is the site address; the phone row starts
		// ACTION_DIAL with a tel: URI, which opens the dialer without placing a call.
		about.findViewById(R.id.internetUrlRL).performClick();
		assertEquals("http://www.official-site.example", shadowOf(about).getNextStartedActivity().getDataString());
		about.findViewById(R.id.phoneRL).performClick();
		Intent dial = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4001234567", dial.getAction() + " " + dial.getDataString());
	}
}
