/*
 * Operations screen with two buttons. bMsg copies the latitude and longitude fields into
 * LocationHelper and persists them under "etLat" and "etLon", which onCreate uses to prefill the
 * fields next time. bAuto saves the current ApiClient.serverUrl unchanged as "serverIP" and moves
 * on to WelcomeActivity.
 */
package com.rentenia.bmhshuihulu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.LocationHelper;

public class Index_yunyingAcitivty extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bMsg:// 设置经纬度
			LocationHelper.latitude = ((EditText) findViewById(R.id.etLat)).getText().toString();
			LocationHelper.longitude = ((EditText) findViewById(R.id.etLon)).getText().toString();
			// These fields are the same etLat and etLon views read just above; onCreate assigns
			// them before any click can arrive.
			DisplayUtils.putString("etLon", longitudeInput.getText().toString());
			DisplayUtils.putString("etLat", latitudeInput.getText().toString());
			
			ToastUtil.showToast("经纬度设置完成");
			break;
		case R.id.bAuto:
			DisplayUtils.putString("serverIP", ApiClient.serverUrl);
			startActivity(new Intent(Index_yunyingAcitivty.this, WelcomeActivity.class));
			finish();
			break;
		default:
			break;
		}
	}
	private EditText latitudeInput;
	private EditText longitudeInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_yunyingacitivity);

		findViewById(R.id.bMsg).setOnClickListener(this);
		findViewById(R.id.bAuto).setOnClickListener(this);
		latitudeInput = (EditText) findViewById(R.id.etLat);
		longitudeInput = (EditText) findViewById(R.id.etLon);
		// Restoring fills only the text fields; LocationHelper receives values only when bMsg is
		// pressed.
		if (!TextUtils.isEmpty(DisplayUtils.getString("etLat"))) {
			latitudeInput.setText(DisplayUtils.getString("etLat"));
		}
		if (!TextUtils.isEmpty(DisplayUtils.getString("etLon"))) {
			longitudeInput.setText(DisplayUtils.getString("etLon"));
		}
		
	}

}
