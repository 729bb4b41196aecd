package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

import com.rentenia.bmhshuihulu.R;

/**
 * Keyboard up: hides the bottom panel, scrolls to the end and shows the send
 * label.
 */
final class ShowSendButton implements Runnable {

	private final KeyboardVisibilityListener parent;

	ShowSendButton(KeyboardVisibilityListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.bottomPanel.setVisibility(View.GONE);
		parent.activity.hideExtraViews();
		parent.activity.listView.setSelection(parent.activity.adapter.getCount());
		parent.activity.sendButton.setBackgroundResource(R.drawable.chat_send_button);
		parent.activity.sendButton.setText("发送");
	}
}
