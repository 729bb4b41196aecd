/*
 * Receives the date chosen in a date-picker dialog, stores year, 1-based month and day on the
 * registration activity, and publishes the birthday as a year-month-day string through the static
 * RegisterEndActivity.birthday field, which is also shown in the birthday text.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日选择点击listener
 */
final class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	final RegisterNext3Activity activity;

	BirthdayPickerListener(RegisterNext3Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		// DatePicker months start at 0, so March arrives as 2 and is stored and printed as 3.
		activity.month = monthOfYear + 1;
		activity.day = dayOfMonth;
		RegisterEndActivity.birthday = activity.year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		activity.birthdayText.setText(RegisterEndActivity.birthday);
	}

}
