/*
 * Shows the VIP auto-renew switch. The checkbox starts from the "vip" boolean in the "setting_inf"
 * preferences, which defaults to true when the key is absent. Every user toggle shows a loading
 * dialog and sends 1 for on or 0 for off through ApiClient, with a VipSwitchCallback that gets
 * this activity and the sent value. The switch's layout is hidden for users who are not VIP.
 */
package com.rentenia.bmhshuihulu.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

public class AlertVoucherActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener {
	private TextView backTv;
	private CheckBox vipSettingCheckBox;
	private LinearLayout vipLayout;

	/**
	 * Shows the loading dialog before the request goes out; VipSwitchCallback receives this
	 * activity and the requested value.
	 */
	private void updateVipSetting(final int vipSetting) {
		LoadingDialog.show(this);
		ApiClient.getInstance().updateVipAutoRenew(vipSetting, new VipSwitchCallback(this, vipSetting));
	}

	public static void start(Activity context) {
		Intent intent = new Intent(context, AlertVoucherActivity.class);
		context.startActivity(intent);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.vipSettingCB:
			// Each change sends its own request, so toggling twice sends 1 and then 0 as separate
			// calls.
			if (isChecked) {
				updateVipSetting(1);
			} else {
				updateVipSetting(0);
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHeaderLogo:
			AlertVoucherActivity.this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alert_voucher_activity);

		backTv = (TextView) findViewById(R.id.ivHeaderLogo);
		backTv.setOnClickListener(this);
		vipSettingCheckBox = (CheckBox) findViewById(R.id.vipSettingCB);
		// Only read here; this class never writes the "vip" key.
		boolean vipSetting = App
				.getInstance()
				.getSharedPreferences("setting_inf", Context.MODE_PRIVATE)
				.getBoolean("vip", true);
		// Set before the listener is attached, so the initial state does not trigger a server
		// request.
		vipSettingCheckBox.setChecked(vipSetting);
		vipSettingCheckBox.setOnCheckedChangeListener(this);
		vipLayout = (LinearLayout) findViewById(R.id.vipLL);
		if (!UserManager.getInstance().isVip()) {
			vipLayout.setVisibility(View.GONE);
		}
	}

}
