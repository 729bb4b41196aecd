package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.R;

/**
 * Keyboard up: hides the bottom panel (8 is View.GONE), scrolls to the end and shows the send
 * label.
 */
final class ShowSendButton implements Runnable {

	private final KeyboardVisibilityListener parent;

	ShowSendButton(KeyboardVisibilityListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.bottomPanel.setVisibility(8);
		parent.activity.hideExtraViews();
		parent.activity.listView.setSelection(parent.activity.adapter.getCount());
		parent.activity.sendButton.setBackgroundResource(R.drawable.chat_send_button);
		parent.activity.sendButton.setText("发送");
	}
}
