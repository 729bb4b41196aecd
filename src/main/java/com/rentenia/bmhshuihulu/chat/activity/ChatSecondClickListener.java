package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

/**
 * Any tap closes the bottom panel, passing the string "null".
 */
final class ChatSecondClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatSecondClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.closeBottomPanel("null");
	}
}
