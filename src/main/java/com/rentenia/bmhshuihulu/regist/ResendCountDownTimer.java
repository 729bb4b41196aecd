/*
 * Drives RegVerificationActivity's resend button for one minute, relabelling it each second with
 * the seconds left and re-enabling it in black when the count reaches zero or the timer finishes.
 */
package com.rentenia.bmhshuihulu.regist;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;

/**
 * @ClassName: ResendCountDownTimer
 * @Description: 时间倒计时器
 */
@SuppressLint("ResourceAsColor")
final class ResendCountDownTimer extends CountDownTimer {
	final RegVerificationActivity activity;

	public ResendCountDownTimer(RegVerificationActivity regVerificationActivity) {
		// 参数1:倒计时时间
		// 参数2:计时单位
		super(1 * 60 * 1000, 1000);
		activity = regVerificationActivity;
	}

	@Override
	public final void onFinish() {
		activity.resendButton.setEnabled(true);
		activity.resendButton.setTextColor(Color.BLACK);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// The displayed count is one less than the whole seconds left: 60000 ms shows 59, and 9400
		// ms shows 8, padded to "08" by the branch below.
		long countTime = millisUntilFinished / 1000 - 1;

		if (countTime >= 10) {
			activity.resendButton.setText("重新发送(" + countTime + ")");
		} else {
			activity.resendButton.setText("重新发送(0" + countTime + ")");
		}
		// With 1000 to 1999 ms left the count is 0, so onTick re-enables the button before
		// onFinish repeats the same steps.
		if (countTime == 0) {
			// 时间到
			activity.resendButton.setText("重新发送");
			activity.resendButton.setEnabled(true);
			activity.resendButton.setTextColor(Color.BLACK);
		}

	}
}
