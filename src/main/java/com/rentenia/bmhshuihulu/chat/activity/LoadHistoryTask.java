/*
 * Loads a batch of stored messages for the current friend in the background, starting at the
 * adapter's offset. On the UI thread it then adds them, hides the history header if none came
 * back, scrolls to the last row and marks the conversation read.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.os.AsyncTask;
import android.view.View;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 获取历史聊天信息
 */
final class LoadHistoryTask extends AsyncTask {
	private ArrayList<ChatEntity> entities;
	final ChatActivity activity;

	 LoadHistoryTask(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		entities = ChatManager.getInstance().loadMessages( ChatManager.getInstance().getCurrentFriendId(), this.activity.adapter.offset);
		// The scan stops at the first message sent by the current friend and calls
		// markFriendReplied once, from the background thread. If no message matches, nothing is
		// marked.
		Iterator it = entities.iterator();
		while (true) {
			if (!it.hasNext())
				return null;
			if ( ChatManager.getInstance().getCurrentFriendId() == ((ChatEntity) it
					.next()).getFromUser()) {
				activity.markFriendReplied();
				return null;
			}
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		this.activity.adapter.addMessages(this.entities);
		this.activity.adapter.notifyDataSetChanged();
		if (entities.size() == 0)
			// 隐藏头部显示的历史纪录和加载状态
			this.activity.historyHeader.setVisibility(View.GONE);
		this.activity.listView.setSelection(this.activity.adapter.getCount());
		// Marking as read happens only after the messages are shown.
		ChatManager.getInstance().markAsRead( ChatManager.getInstance().getCurrentFriendId());
	}
}
