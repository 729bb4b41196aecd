/*
 * Repeatedly asks the input method to show the soft keyboard for nameEdit. Each run counts
 * activity.attempts and re-posts showKeyboardTask 200 ms later until the limit is reached.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rentenia.tools.Logger;

final class NameInputShowRunnable implements Runnable {
	final ChatGroupUpdateNameActivity activity;

	NameInputShowRunnable(ChatGroupUpdateNameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Logger.debug("输入法的打开状态:" + activity.inputMethodManager.isActive());
		activity.attempts++;
		// Runs one and two request the keyboard and repost. The third run removes pending
		// callbacks and stops.
		if (activity.attempts > 2) {
			activity.handler.removeCallbacks(activity.showKeyboardTask);
		} else {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(activity.nameEdit, 0);
			activity.handler.postDelayed(activity.showKeyboardTask, 200);
		}
	}
}
