/*
 * Shows one payment outcome from the extras it is started with: msg and orderId are joined into a
 * single text, and the only button closes the screen.
 */
package com.rentenia.bmhshuihulu.vouchercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

/**
 * The outcome of a payment: Bundle {type (2 = shop order), orderId, result, msg}; the button closes it.
 */
public class ChargeResultActivity extends Activity implements View.OnClickListener {

	public static void start(Activity activity, Bundle data) {
		// putExtras copies the keys of the caller's Bundle into the Intent.
		activity.startActivity(new Intent(activity, ChargeResultActivity.class).putExtras(data));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_result_activity);
		Bundle data = getIntent().getExtras();
		((TextView) findViewById(R.id.charge_result_text)).setText(data.getString("msg") + "\n订单号："
				+ data.getString("orderId"));
		findViewById(R.id.charge_result_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click this listens to is the OK button, so it needs no id check.
		finish();
	}
}
