/*
 * Records keyboard visibility on the activity and posts a follow-up on App.mainHandler:
 * ShowSendButton when the keyboard appears, NoOpRunnable when it hides.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.widgets.KeyboardListener;

final class KeyboardVisibilityListener implements KeyboardListener {
	final ChatActivity activity;

	KeyboardVisibilityListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onKeyboardStateChanged(boolean visible) {
		this.activity.keyboardShown = visible;
		Runnable task = null;
		if (visible) {
			task = new ShowSendButton(this);
		} else {
			task = new NoOpRunnable(this);
		}
		App.mainHandler.post(task);
		// Runs right away, before the posted task. It sees the new keyboardShown value but not the
		// posted view changes.
		this.activity.updateSendButton();
	}
}
