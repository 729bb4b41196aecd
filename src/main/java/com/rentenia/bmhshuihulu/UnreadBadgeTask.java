package com.rentenia.bmhshuihulu;

import android.view.View;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.tools.Logger;

final class UnreadBadgeTask implements Runnable {
	final MainActivity activity;

	UnreadBadgeTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int count = ChatManager.getInstance().getUnreadCount();
		String countText = count > 99 ? "99+" : String.valueOf(count);
		Logger.debug("unread count:" + count);
		if (count > 0) {
			activity.unreadText.setText(countText);
			activity.unreadText.setVisibility(View.VISIBLE);
		} else {
			activity.unreadText.setVisibility(View.GONE);
		}
	}
}
