package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

/**
 * Phone registration, first step: the SMS code is sent to the number (resend after 60 s) and
 * checked; then the birthday (RegisterNext3Activity) and the avatar with the registration itself
 * (RegisterNext2Activity) follow. The statics carry what those steps gather.
 */
public class RegisterEndActivity extends Activity implements View.OnClickListener {

	/** The number the code was sent to, registered by RegisterNext2Activity. */
	static String mobile;
	/** The uploaded avatar (RegisterNext2Activity). */
	static String avatarUrl;
	/** "Y-M-D" (RegisterNext3Activity). */
	static String birthday;

	Button resendButton;
	ResendCountDownTimer resendTimer;
	private EditText mobileEdit;
	private EditText codeEdit;
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_end_activity);
		// The statics outlive the activity, so a new registration clears what an earlier one left.
		mobile = null;
		avatarUrl = null;
		birthday = null;
		mobileEdit = (EditText) findViewById(R.id.mobileEt);
		codeEdit = (EditText) findViewById(R.id.codeEt);
		resendButton = (Button) findViewById(R.id.resendBt);
		resendButton.setOnClickListener(this);
		findViewById(R.id.verifyBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.resendBt:
				// Only a resend tap records the number, so verification uses the last number a
				// code went to, not the field's current text.
				mobile = mobileEdit.getText().toString().trim();
				// ResendCountDownTimer enables it again after 60 s.
				resendButton.setEnabled(false);
				LoadingDialog.show(this);
				ApiClient.getInstance().sendSmsCode(mobile, new SmsCodeSendCallBack(this));
				break;
			case R.id.verifyBt:
				// mobile is still null if no code was requested, and it is sent as it stands.
				ApiClient.getInstance().verifySmsCode(mobile, codeEdit.getText().toString().trim(),
						new RegisterVerifyCallBack(this));
				break;
		}
	}

	/** The code was right (the phone counts as verified): on to the next step. */
	void onVerified() {
		ToastUtil.show("验证成功！");
		// Null while no countdown was started.
		if (resendTimer != null)
			resendTimer.cancel();
		// The next screen opens 500 ms after the success toast appears.
		handler.postDelayed(new GoNextRunnable(this), 500);
	}

	/**
	 * Static, so GoNextRunnable can call it with the activity it holds.
	 */
	static void goNext(RegisterEndActivity activity) {
		activity.startActivity(new Intent(activity, RegisterNext3Activity.class));
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (resendTimer != null)
			resendTimer.cancel();
	}
}
