/*
 * Lets the user switch the no-disturbing window on and off and pick its start and end times. The
 * checkbox writes "noDisturbing" straight to the "setting_inf" preferences. Tapping a time opens a
 * 24-hour TimePickerDialog preset from DisplayUtils.getNoDisturbingTime. Its TimeSetListener
 * writes the hour and minute under the tapped side's key prefix, then reads them back and redraws
 * both times. Every write uses commit, so a value is stored before the screen shows it.
 */
package com.rentenia.bmhshuihulu.more;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.DisplayUtils;

/**
 * Edits the no-disturbing window: on/off and its start and end time, stored in "setting_inf" where
 * DisplayUtils.isNoDisturbingEnabled/getNoDisturbingTime read them.
 */
public class NoDisturbingActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {
	private CheckBox enabledCheckBox;
	private TextView startText;
	private TextView endText;

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, NoDisturbingActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_disturbing_activity);
		findViewById(R.id.ivHeaderLogo).setOnClickListener(this);
		enabledCheckBox = (CheckBox) findViewById(R.id.noDisturbingCb);
		startText = (TextView) findViewById(R.id.noDisturbingStartTv);
		endText = (TextView) findViewById(R.id.noDisturbingEndTv);
		// The stored state is applied before the listener is attached, so opening the screen does
		// not write it back.
		enabledCheckBox.setChecked(DisplayUtils.isNoDisturbingEnabled());
		enabledCheckBox.setOnCheckedChangeListener(this);
		startText.setOnClickListener(this);
		endText.setOnClickListener(this);
		showTimes();
	}

	private void showTimes() {
		NoDisturbingTimeEntity time = DisplayUtils.getNoDisturbingTime();
		// %02d pads each part to two digits, so 7 and 5 show as "07:05".
		startText.setText(String.format("开始时间 %02d:%02d", time.getStartHour(), time.getStartMinute()));
		endText.setText(String.format("结束时间 %02d:%02d", time.getEndHour(), time.getEndMinute()));
	}

	/**
	 * Returns a fresh editor for each write, and each caller commits its own.
	 */
	private static SharedPreferences.Editor edit() {
		return App.getInstance().getSharedPreferences("setting_inf", Context.MODE_PRIVATE).edit();
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		edit().putBoolean("noDisturbing", isChecked).commit();
	}

	public void onClick(View v) {
		// Read on every click, so each dialog opens at the currently stored time, including one
		// just picked.
		NoDisturbingTimeEntity time = DisplayUtils.getNoDisturbingTime();
		switch (v.getId()) {
		case R.id.ivHeaderLogo:
			finish();
			break;
		case R.id.noDisturbingStartTv:
			// The final true makes the picker use 24-hour time, so stored hours run from 0 to 23.
			new TimePickerDialog(this, new TimeSetListener("noDisturbingStart"), time.getStartHour(),
					time.getStartMinute(), true).show();
			break;
		case R.id.noDisturbingEndTv:
			new TimePickerDialog(this, new TimeSetListener("noDisturbingEnd"), time.getEndHour(),
					time.getEndMinute(), true).show();
			break;
		}
	}

	/** Stores the picked time as &lt;prefix&gt;Hour and &lt;prefix&gt;Minute. */
	final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
		final String prefix;

		TimeSetListener(String prefix) {
			this.prefix = prefix;
		}

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// For the start side the keys are "noDisturbingStartHour" and
			// "noDisturbingStartMinute". commit finishes before showTimes reads the values back.
			edit().putInt(prefix + "Hour", hourOfDay).putInt(prefix + "Minute", minute).commit();
			showTimes();
		}
	}
}
