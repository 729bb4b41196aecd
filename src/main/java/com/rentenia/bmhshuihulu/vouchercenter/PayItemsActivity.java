package com.rentenia.bmhshuihulu.vouchercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.AnswerCallBack;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the server sells of one kind (VIP terms, balance top-ups), one button each, paid with
 * Alipay: the server makes the order, PayTask pays it off the main thread, and the purchase counts
 * only when Alipay answers resultStatus 9000 and the server then reports the order paid.
 */
public abstract class PayItemsActivity extends BaseActivity implements View.OnClickListener {

	/** The server's order number of the payment under way. */
	String orderNo;
	/** How often the server has been asked whether orderNo is paid. */
	int statusTries;
	TextView userText;
	LinearLayout itemsLayout;

	/** "vip" or "recharge", as the server names the kind. */
	protected abstract String itemType();

	protected abstract String title();

	/** What the user has of this kind now. */
	protected abstract String describe(User user);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_items_activity);
		((TextView) findViewById(R.id.tvHeaderTitle)).setText(title());
		findViewById(R.id.tvHeaderLeft).setOnClickListener(this);
		userText = (TextView) findViewById(R.id.tvPayUser);
		userText.setText(describe(UserManager.getInstance().getUser()));
		itemsLayout = (LinearLayout) findViewById(R.id.llPayItems);
		LoadingDialog.show(this);
		ApiClient.getInstance().getPayItems(itemType(), new AnswerCallBack() {
			@Override
			protected void onAnswer(JSONObject answer) throws Exception {
				JSONArray items = answer.getJSONArray("msg");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					Button button = new Button(PayItemsActivity.this);
					button.setText(item.getString("Title") + "  ￥" + item.getString("Price"));
					button.setTag(item.getInt("Id"));
					button.setOnClickListener(PayItemsActivity.this);
					itemsLayout.addView(button);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The header's back button shares this listener and carries no item Id, so it is handled
		// before the tag is read.
		if (v.getId() == R.id.tvHeaderLeft) {
			finish();
			return;
		}
		LoadingDialog.show(this);
		ApiClient.getInstance().createPayOrder(itemType(), (Integer) v.getTag(), new AnswerCallBack() {
			@Override
			protected void onAnswer(JSONObject answer) throws Exception {
				// Kept in a field because queryStatus asks about this order number only after
				// Alipay has answered.
				orderNo = answer.getJSONObject("msg").getString("OrderNo");
				pay(answer.getJSONObject("msg").getString("OrderInfo"));
			}
		});
	}

	/** Alipay's client blocks, so it runs on a thread of its own; its answer comes back here. */
	final void pay(final String orderInfo) {
		new Thread("alipay") {
			@Override
			public void run() {
				// PayTask.pay blocks until the user leaves Alipay's screens, which is why it runs
				// on its own thread.
				final String result = new PayTask(PayItemsActivity.this).pay(orderInfo);
				// onPayResult touches dialogs and views, so it is sent back to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPayResult(result);
					}
				});
			}
		}.start();
	}

	final void onPayResult(String result) {
		// parse gives "" when there is no resultStatus, and "" counts as not paid, the same as a
		// cancel or failure code.
		if (!"9000".equals(new PayResultParser(result).parse())) {
			LoadingDialog.dismiss();
			ToastUtil.show("支付未完成");
			return;
		}
		// Reset for each payment, so every confirmed payment gets the full number of status
		// queries.
		statusTries = 0;
		LoadingDialog.show(this);
		queryStatus();
	}

	/**
	 * Alipay's answer alone is not enough: the server must have been told of the payment, which
	 * may take a moment, so an unpaid order is asked about again (5 times, 2 s apart).
	 */
	final void queryStatus() {
		ApiClient.getInstance().getPayOrderStatus(orderNo, new AnswerCallBack() {
			@Override
			protected void onAnswer(JSONObject answer) throws Exception {
				JSONObject status = answer.getJSONObject("msg");
				// Status 1 is an order not paid yet. The counter is reset to 0 before the first
				// query, so the 1st to 4th pending answers retry and the 5th gives up: at most 5
				// queries, with 4 waits of 2 s.
				if (status.getInt("Status") == 1 && ++statusTries < 5) {
					// show() replaces any dialog still open, so a retry never stacks a second
					// dialog.
					LoadingDialog.show(PayItemsActivity.this);
					App.mainHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							queryStatus();
						}
					}, 2000);
				} else if (status.getInt("Status") != 3) {
					// Status 1 here means the retries ran out; any status other than 1 or 3 is a
					// failure.
					ToastUtil.show(status.getInt("Status") == 1 ? "支付结果确认中，请稍后查看" : "支付失败");
				} else {
					// Status 3 is paid: the server's VIP flag and balance replace the local ones
					// and are saved, then the header text is rebuilt from them.
					User user = UserManager.getInstance().getUser();
					user.setIsVip(status.getInt("ShlVip"));
					user.setAccountMoney(status.getInt("Balance"));
					UserManager.getInstance().saveUser();
					userText.setText(describe(user));
					ToastUtil.show("支付成功");
				}
			}
		});
	}
}
