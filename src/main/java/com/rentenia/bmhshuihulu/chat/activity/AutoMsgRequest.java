package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.chat.ChatManager;

/**
 * Requests an auto reply from friendId. senderId, avatar and nickname are kept to build the message
 * when the reply arrives.
 */
final class AutoMsgRequest implements Runnable {
	final ChatActivity activity;
	final String friendId;
	final int senderId;
	final String friendAvatarUrl;
	final String friendNickName;

	AutoMsgRequest(ChatActivity activity, String friendId, int senderId,
			String friendAvatarUrl, String friendNickName) {
		super();
		this.activity = activity;
		this.friendId = friendId;
		this.senderId = senderId;
		this.friendAvatarUrl = friendAvatarUrl;
		this.friendNickName = friendNickName;
	}

	@Override
	public final void run() {
		// The current friend id is read when run executes, not when the request is built.
		ApiClient.getInstance()
				.requestAutoMsg(ChatManager.getInstance().getCurrentFriendId(), this.friendId,
						new AutoMsgCallBack(this));
		return;
	}

}
