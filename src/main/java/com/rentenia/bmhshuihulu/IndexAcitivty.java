/*
 * Server-selection screen. Each server button sets ApiClient.serverUrl from a string resource and
 * warns by toast if it differs from the URL saved on an earlier run. It then saves the URL under
 * "serverIP", opens WelcomeActivity and closes itself. bMsg copies the typed latitude and
 * longitude into LocationHelper and stays on this screen; the region buttons return without doing
 * anything.
 */
package com.rentenia.bmhshuihulu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.LocationHelper;

public class IndexAcitivty extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Read before the switch so the check compares against the earlier choice; the save after
		// the switch then overwrites it.
		String savedUrl = DisplayUtils.getString("serverIP");
		switch (v.getId()) {

		case R.id.bGuangdong:
			return;
		// The values are stored as raw text, unvalidated, in static fields only, so they are not
		// persisted.
		case R.id.bMsg:// 设置经纬度
			LocationHelper.latitude = ((EditText) findViewById(R.id.etLat))
					.getText().toString();
			LocationHelper.longitude = ((EditText) findViewById(R.id.etLon))
					.getText().toString();
			ToastUtil.showToast("经纬度设置完成");
			return;

		case R.id.bt1:
			ApiClient.serverUrl = getString(R.string.server_lan);
			// Null or "" means nothing was saved, so no warning appears. Example: saved
			// server_lan, then bt2 picks server_wan, so the toast shows but the flow still saves
			// and launches.
			if (savedUrl != null && !savedUrl.equals("")) {
				if (!ApiClient.serverUrl.equals(savedUrl)) {
					ToastUtil.showToast("两次访问测定地址不同，以免造成不必要的损失，请清除缓冲，");
				}
			}
			break;
		case R.id.bt2:
			ApiClient.serverUrl = getString(R.string.server_wan);// 外网
			if (savedUrl != null && !savedUrl.equals("")) {
				if (!ApiClient.serverUrl.equals(savedUrl)) {
					ToastUtil.showToast("两次访问测定地址不同，以免造成不必要的损失，请清除缓冲，");
				}
			}
			break;
		case R.id.bt3:// 手机端自动判断
			// useDomainServer is checked first, then canUseDomainServer; either one gives
			// server_domain, and only when both fail is server_fixed used.
			if (ApiClient.useDomainServer()) {
				ApiClient.serverUrl = getString(R.string.server_domain);
			} else if (ApiClient.canUseDomainServer()) {
				ApiClient.serverUrl = getString(R.string.server_domain);
			} else {
				ApiClient.serverUrl = getString(R.string.server_fixed);
			}
			if (savedUrl != null && !savedUrl.equals("")) {
				if (!ApiClient.serverUrl.equals(savedUrl)) {
					ToastUtil.showToast("两次访问测定地址不同，以免造成不必要的损失，请清除缓冲");
				}
			}
			break;
		case R.id.bAuto:
			ApiClient.serverUrl = getString(R.string.server_auto);// 外网
			
			if (savedUrl != null && !savedUrl.equals("")) {
				if (!ApiClient.serverUrl.equals(savedUrl)) {
					ToastUtil.showToast("两次访问测定地址不同，以免造成不必要的损失，请清除缓冲，");
				}
			}
			break;
		case R.id.bBeijing:

			return;
		case R.id.bZhejiang:

			return;
		case R.id.bheibei:

			return;
		case R.id.bFujian:

			return;
		case R.id.bjiangsu:

			return;
		case R.id.bHenan:

			return;

		// Any other id falls through to the save-and-launch steps below.
		default:
			break;
		}
		// Reached only by cases that break; cases that return never change the saved URL or leave
		// the screen.
		DisplayUtils.putString("serverIP", ApiClient.serverUrl);
		startActivity(new Intent(IndexAcitivty.this, WelcomeActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_acitivity);

		findViewById(R.id.bt1).setOnClickListener(this);
		findViewById(R.id.bt2).setOnClickListener(this);
		findViewById(R.id.bt3).setOnClickListener(this);
		findViewById(R.id.bMsg).setOnClickListener(this);
		findViewById(R.id.bAuto).setOnClickListener(this);
		findViewById(R.id.bheibei).setOnClickListener(this);
		findViewById(R.id.bGuangdong).setOnClickListener(this);
		findViewById(R.id.bHenan).setOnClickListener(this);
		findViewById(R.id.bFujian).setOnClickListener(this);
		findViewById(R.id.bjiangsu).setOnClickListener(this);
		findViewById(R.id.bZhejiang).setOnClickListener(this);
		findViewById(R.id.bBeijing).setOnClickListener(this);
	}

}
