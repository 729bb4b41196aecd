/*
 * Lets the user pick a birthday in a DatePickerDialog. Once the birthday is set and the year test
 * passes, it stores the birthday with the user's current nickname and sex through updateUserInfo.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import java.util.Calendar;

/**
 * Phone registration, birthday step: the birthday is stored on the account, then
 * RegisterNext2Activity.start opens the registration step.
 */
public class RegisterNext3Activity extends Activity implements View.OnClickListener {

	/** The picked birthday; month 1-based. */
	int year = 1985;
	/**
	 * These defaults only seed the picker; the birthday that is sent is
	 * RegisterEndActivity.birthday.
	 */
	int month = 11;
	int day = 19;
	TextView birthdayText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_next3_activity);
		birthdayText = (TextView) findViewById(R.id.birthdayTv);
		birthdayText.setOnClickListener(this);
		findViewById(R.id.nextBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.birthdayTv:
				// DatePickerDialog counts months from 0, hence month - 1: the default 11 opens the
				// picker on index 10.
				new DatePickerDialog(this, new BirthdayPickerListener(this), year, month - 1, day).show();
				break;
			case R.id.nextBt:
				// The empty test comes first, so the year check below runs only once a birthday
				// string is set.
				if (TextUtils.isEmpty(RegisterEndActivity.birthday)) {
					ToastUtil.show("请填写生日");
				} else if (Calendar.getInstance().get(Calendar.YEAR) - year < 18) {
					ToastUtil.show("抱歉，未满18周岁不得注册。");
				} else {
					LoadingDialog.show(this);
					User user = UserManager.getInstance().getUser();
					ApiClient.getInstance().updateUserInfo(user.getNickname(), user.getSex(), RegisterEndActivity.birthday,
							new RegisterProfileCallBack(this));
				}
				break;
		}
	}
}
