/*
 * Search screen where the user types a query and presses search. Pressing search shows a loading
 * dialog and sends the input text through ApiClient.searchUser with a SearchUserCallBack, which
 * closes the dialog. The back header finishes the screen. The soft keyboard is raised 200 ms after
 * creation through ShowKeyboardRunnable and hidden again in onPause.
 */
package com.rentenia.bmhshuihulu.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

public class SearchUserActivity extends BaseActivity implements View.OnClickListener {
	private EditText searchInput;

	public static void launch(Context act) {
		Intent intent = new Intent(act, SearchUserActivity.class);
		act.startActivity(intent);
	}

	/**
	 * Toggling hides the keyboard if it is already showing.
	 */
	void toggleKeyboard(boolean show) {
		// Both branches use the search field's window token, so searchInput must already be set by
		// onCreate.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (show) {
			imm.toggleSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvHeaderLeft:
			finish();
			break;
		case R.id.bSearch:
			LoadingDialog.show(this);
			// The text is sent as typed, including an empty string; nothing is trimmed or checked
			// first.
			ApiClient.getInstance().searchUser(searchInput.getText().toString(), new SearchUserCallBack(this));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_user_activity);
		searchInput = (EditText) findViewById(R.id.etSearch);
		findViewById(R.id.bSearch).setOnClickListener(this);
		findViewById(R.id.tvHeaderLeft).setOnClickListener(this);

		// Posted on the field so ShowKeyboardRunnable runs on the UI thread 200 ms later, after
		// onCreate has returned.
		searchInput.postDelayed(new ShowKeyboardRunnable(this), 200L);

	}

	@Override
	public void onPause() {
		// Closes the keyboard whenever the screen leaves the foreground, including when the result
		// screen opens.
		toggleKeyboard(false);
		super.onPause();
	}
}
