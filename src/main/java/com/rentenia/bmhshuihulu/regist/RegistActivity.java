/*
 * Reads a phone number, asks the server to send it an SMS code and gives the number to
 * RegisterCallBack along with the request. A posted runnable brings up the keyboard 200 ms after
 * start.
 */
package com.rentenia.bmhshuihulu.regist;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

/**
 * Older phone registration, first step: the number, to which the SMS code is sent; then
 * RegVerificationActivity. The keyboard opens by itself (ShowInputMethodRunnable).
 */
public class RegistActivity extends Activity implements View.OnClickListener {

	InputMethodManager inputManager;
	/** Tries of ShowInputMethodRunnable. */
	int count;
	final Handler handler = new Handler();
	Runnable showInputRunnable;
	EditText inputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_activity);
		inputEdit = (EditText) findViewById(R.id.inputEdit);
		findViewById(R.id.submitBt).setOnClickListener(this);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Focus goes to inputEdit first, so the keyboard, once shown, types into it.
		inputEdit.requestFocus();
		showInputRunnable = new ShowInputMethodRunnable(this);
		handler.postDelayed(showInputRunnable, 200L);
	}

	@Override
	public void onClick(View v) {
		// The number is only trimmed, not checked: an empty or malformed number still goes to the
		// server.
		String mobile = inputEdit.getText().toString().trim();
		LoadingDialog.show(this);
		ApiClient.getInstance().sendSmsCode(mobile, new RegisterCallBack(this, mobile));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a keyboard runnable that is still pending, so it can't run after the activity is
		// gone.
		handler.removeCallbacks(showInputRunnable);
	}
}
