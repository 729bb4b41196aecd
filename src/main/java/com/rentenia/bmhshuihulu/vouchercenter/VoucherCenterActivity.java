/*
 * Fills PayItemsActivity's hooks for balance top-ups: kind "recharge", its title and a balance
 * line.
 */
package com.rentenia.bmhshuihulu.vouchercenter;

import android.app.Activity;

import com.rentenia.bmhshuihulu.model.User;

/** Recharge centre: buys balance through Alipay. */
public class VoucherCenterActivity extends PayItemsActivity {

	public static void start(Activity activity) {
		launch(activity, VoucherCenterActivity.class, null);
	}

	@Override
	protected String itemType() {
		return "recharge";
	}

	@Override
	protected String title() {
		return "充值中心";
	}

	@Override
	protected String describe(User user) {
		// Called again after a paid order, so it shows the balance the server reported.
		return "余额：" + user.getAccountMoney() + "金币";
	}
}
