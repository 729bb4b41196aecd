/*
 * On any touch of the chat input area, it refreshes the input view, collapses the attachment and
 * gift panels, resets the smiley icon and hides the soft keyboard.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.MotionEvent;
import android.view.View;

import com.rentenia.bmhshuihulu.R;

/**
 * DESC  :输入区域触摸监听
 */
final class ChatInputTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatInputTouchListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// 刷新输入区
		activity.refreshView();

		// 隐藏附加区域
		activity.attachPanel.setVisibility(View.GONE);

		// 礼物列表的关闭
		activity.giftPanel.setVisibility(View.GONE);

		activity.smileyButton.setImageResource(R.drawable.chat_smily_off);

		// 隐藏软键盘
		activity.hideKeyboard();
		// Returns false so the touch is not consumed and the view still handles it as usual.
		return false;
	}
}
