/*
 * Click handler that only closes the chat activity's bottom panel, passing the literal string
 * "null" as its argument.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

final class GiftImageClickListener implements View.OnClickListener {
	final ChatActivity activity;

	GiftImageClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.closeBottomPanel("null");
	}
}
