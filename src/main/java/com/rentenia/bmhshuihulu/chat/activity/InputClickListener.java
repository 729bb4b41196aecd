package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

/**
 * Any tap closes the bottom panel. It passes the literal string "null", not a null reference.
 */
final class InputClickListener implements View.OnClickListener {
	final ChatActivity activity;

	InputClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The keyboard is left as it is; only the face panel and the smiley icon change.
		activity.closeBottomPanel("null");
	}
}
