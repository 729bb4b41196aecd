package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

/**
 * Any tap closes the bottom panel. It passes the literal string "null", not a null reference.
 */
final class ChatFirstClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatFirstClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.closeBottomPanel("null");
	}
}
