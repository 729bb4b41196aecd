/*
 * Fills the three hooks of PayItemsActivity for VIP: the server kind "vip", the screen title and a
 * status line.
 */
package com.rentenia.bmhshuihulu.vip;

import android.app.Activity;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.vouchercenter.PayItemsActivity;

/** Opens or renews VIP, paid through Alipay. */
public class VipOpenActivity extends PayItemsActivity {

	public static void start(Activity activity) {
		launch(activity, VipOpenActivity.class, null);
	}

	@Override
	protected String itemType() {
		return "vip";
	}

	@Override
	protected String title() {
		return "开通会员";
	}

	@Override
	protected String describe(User user) {
		// Only getIsVip() == 1 counts as a member.
		return user.getIsVip() == 1 ? "您已是会员，可续费" : "您还不是会员";
	}
}
