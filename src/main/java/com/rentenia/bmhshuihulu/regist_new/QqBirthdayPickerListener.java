/*
 * Stores the date picked in a date-picker dialog on the QQ registration activity as year, 1-based
 * month and day, and shows it in the birthday text as year-month-day. Unlike the phone flow, it
 * sets no shared static birthday.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日选择点击listener
 */
final class QqBirthdayPickerListener implements DatePickerDialog.OnDateSetListener {

	final RegisterQq2Activity activity;

	QqBirthdayPickerListener(RegisterQq2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.year = year;
		activity.month = monthOfYear + 1;
		activity.day = dayOfMonth;
		// For 5 June 1990 the picker gives monthOfYear 4, so the text reads 1990-6-5.
		activity.birthdayText.setText(activity.year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}

}
