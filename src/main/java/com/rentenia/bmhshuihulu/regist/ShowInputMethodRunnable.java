/*
 * Asks for the soft keyboard on the activity's input field, then reposts itself after 200 ms
 * through the activity's handler.
 */
package com.rentenia.bmhshuihulu.regist;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rentenia.tools.Logger;

/**
 * 反复尝试弹出软键盘，最多执行三次
 */
final class ShowInputMethodRunnable implements Runnable {
	final RegistActivity activity;

	ShowInputMethodRunnable(RegistActivity registActivity) {
		activity = registActivity;
	}

	@Override
	public final void run() {
		Logger.d("输入法的打开状态:" + activity.inputManager.isActive());
		activity.count++;

		// The shared count rises on every run: runs 1 and 2 request the keyboard, and run 3
		// removes pending posts and stops.
		if (activity.count > 2) {
			activity.handler.removeCallbacks(activity.showInputRunnable);
			return;
		}

		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(activity.inputEdit, 0);
			
		activity.handler.postDelayed(activity.showInputRunnable, 200L);

	}

}
