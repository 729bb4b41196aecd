package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

/**
 * Brings the chat screen up to date with the store: the messages stored since the newest one shown
 * (received, sent or saved) are added, and the conversation is marked read.
 */
final class ChatPoller {
	final ChatActivity activity;

	ChatPoller(ChatActivity activity) {
		this.activity = activity;
	}

	final void poll() {
		// Until the first page is shown, newer messages would come before it.
		if (!activity.adapter.loaded) {
			return;
		}
		ArrayList<ChatEntity> newer = ChatManager.getInstance().loadNewMessages(activity.friendId,
				activity.adapter.getLastId());
		if (newer.isEmpty()) {
			return;
		}
		for (ChatEntity entity : newer) {
			// Any newer message from the peer turns off the automatic reply.
			if (entity.getFromUser() == activity.friendId) {
				activity.markFriendReplied();
			}
		}
		activity.adapter.appendMessages(newer);
		activity.listView.setSelection(activity.adapter.getCount());
		// Marked read only after the new messages are in the list.
		ChatManager.getInstance().markAsRead(activity.friendId);
	}
}
