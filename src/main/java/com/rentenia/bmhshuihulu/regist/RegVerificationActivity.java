package com.rentenia.bmhshuihulu.regist;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

/**
 * Older phone registration, second step: the SMS code sent to the "mobile" extra, typed in or
 * taken from the incoming SMS (SmsCodeReceiver); resend after 60 s. A right code leads on
 * through RegUpdateUserDataActivity.enterUserData (PhoneVerifyCallBack).
 */
public class RegVerificationActivity extends Activity implements View.OnClickListener {

	EditText codeEdit;
	Button resendButton;
	Button nextButton;
	private String mobile;
	private SmsCodeReceiver receiver;
	private ResendCountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_verification_activity);
		mobile = getIntent().getStringExtra("mobile");
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		resendButton = (Button) findViewById(R.id.resendButton);
		nextButton = (Button) findViewById(R.id.nextButton);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		receiver = new SmsCodeReceiver(this);
		// Registered here and unregistered in onDestroy; the two must stay paired, or
		// unregisterReceiver throws.
		registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		// RegistActivity has just sent a code.
		startTimer();
	}

	private void startTimer() {
		// Cancels a running countdown, so two timers never both drive the resend button.
		if (timer != null)
			timer.cancel();
		resendButton.setEnabled(false);
		timer = new ResendCountDownTimer(this);
		timer.start();
	}

	@Override
	public void onClick(View v) {
		// Shown for either button before its request is sent.
		LoadingDialog.show(this);
		if (v == resendButton) {
			ApiClient.getInstance().sendSmsCode(mobile, new VerificationCodeCallBack(this));
			// The countdown restarts at once, whether or not the send succeeds.
			startTimer();
		} else {
			// The number is the one passed in; only the code is typed here, trimmed.
			ApiClient.getInstance().verifySmsCode(mobile, codeEdit.getText().toString().trim(),
					new PhoneVerifyCallBack(this));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Never null here, since onCreate always starts a timer.
		timer.cancel();
	}
}
