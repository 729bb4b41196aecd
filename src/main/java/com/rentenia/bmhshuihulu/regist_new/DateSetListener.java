/*
 * Copies the date picked in RegisterWeibo's birthday dialog into its birth fields and shows it in
 * birthTv as year-month-day, without zero padding.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final RegisterWeibo	weibo;

	DateSetListener(RegisterWeibo registerWeibo) {
		weibo = registerWeibo;
	}

	public final void onDateSet(DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {

		weibo.birthYear = year;
		// DatePicker months start at 0: the third month arrives as 2 and is stored as 3, and
		// RegisterWeibo subtracts 1 when it reopens the picker.
		weibo.birthMonth = monthOfYear + 1;
		weibo.birthDay = dayOfMonth;

		weibo.birthTv.setText(weibo.birthYear + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
