/*
 * Sixty-second countdown that updates RegisterEndActivity's resend button label every second. It
 * turns the button back on, in black, when the count reaches zero or the timer finishes.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;

@SuppressLint("ResourceAsColor")
final class ResendCountDownTimer extends CountDownTimer {

	private final RegisterEndActivity activity;
	private boolean paused = false;

	public ResendCountDownTimer(RegisterEndActivity activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.resendButton.setEnabled(true);
		activity.resendButton.setTextColor(Color.BLACK);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Subtracting one makes the label run down to 0: 60000 ms left gives 59, and 1500 ms left
		// gives 1 - 1 = 0.
		long sec = millisUntilFinished / 1000 - 1;

		if (sec >= 10) {
			activity.resendButton.setText("重新发送(" + sec + ")");
		} else {
			// One-digit counts get a leading zero, so 4 shows as 重新发送(04).
			activity.resendButton.setText("重新发送(0" + sec + ")");
		}
		// At zero the button is turned back on one tick before onFinish, which does the same
		// again.
		if (sec == 0) {
			activity.resendButton.setText("重新发送");
			activity.resendButton.setEnabled(true);
			activity.resendButton.setTextColor(Color.BLACK);
		}
	}
}
