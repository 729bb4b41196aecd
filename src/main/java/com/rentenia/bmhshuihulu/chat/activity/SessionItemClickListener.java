/*
 * Opens the conversation for a tapped session row. Group sessions start GroupChatActivity with the
 * room id, the user id and the group name loaded for that room. One-to-one sessions start
 * ChatActivity with the peer's id, name, avatar and distance.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupLoader;
import com.rentenia.bmhshuihulu.chat.group.GroupChatActivity;

/**
 * DESC  :会话条目单击事件
 */
final class SessionItemClickListener implements AdapterView.OnItemClickListener {

	final ChatSessionActivity activity;

	SessionItemClickListener(ChatSessionActivity chatSessionActivity) {
		activity = chatSessionActivity;
	}

	/**
	 * 跳转详情
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long targetId) {
		// The row position is used directly as an index into the adapter's session list.
		ChatSessionEntity chatSessionEntity = activity.adapter
				.getSessions().get(position);

		// 群聊
		if (chatSessionEntity.isRoom()) {
			// Any exception, including a failure to load the group, is printed, and the tap then
			// does nothing.
			try {
				GroupChatActivity.start(activity,
						chatSessionEntity.getRoomId(),
						chatSessionEntity.getUserId(),
						ChatGroupLoader.load(chatSessionEntity.getRoomId())
								.getGroupName(), false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ChatActivity.start(activity, chatSessionEntity.getUserId(),
					chatSessionEntity.getName(),
					chatSessionEntity.getAvatarUrl(),
					chatSessionEntity.getDistance(), false);
		}
	}

}
