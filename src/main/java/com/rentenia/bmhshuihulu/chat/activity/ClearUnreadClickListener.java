/*
 * Menu action on the session screen: it closes the popup, which also plays the button's closing
 * animation, and then calls clearAllUnread on the chat manager.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

import com.rentenia.bmhshuihulu.chat.ChatManager;

/**
 * DESC   :清除所有未读消息单击事件
 */
final class ClearUnreadClickListener implements View.OnClickListener {

    final ChatSessionActivity activity;

    ClearUnreadClickListener(ChatSessionActivity chatSessionActivity) {
        activity = chatSessionActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.menuPopup.dismiss();
        ChatManager.getInstance().clearAllUnread();
    }
}
