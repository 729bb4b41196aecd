package com.rentenia.bmhshuihulu.chat.activity;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.contacts.ContactManager;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Turns a successful auto-reply response into an unread incoming message, then notifies the user.
 */
final class AutoMsgCallBack extends AjaxCallBack<String> {
	final AutoMsgRequest request;

	AutoMsgCallBack(AutoMsgRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Logger.log("autoMsg:" + t);
		SimpleEntity localBaseEntity = GsonUtil.getGson().fromJson(t,
				SimpleEntity.class);
		String str = "Success";
		// Any code other than "Success" drops the reply silently.
		if (!str.equals(localBaseEntity.getCode()))
			return;

		// Quotes are stripped before the empty check, so a reply of "\"hi\"" becomes hi and a
		// reply of only quotes is dropped.
		if (TextUtils
				.isEmpty(localBaseEntity.getMsg().toString().replace("\"", "")))
			return;

		ChatEntity localChatEntity = new ChatEntity();
		localChatEntity.setAddTime(ChatManager.getInstance().getCurrentTime());
		// The sender is the request's index, not friendId.
		localChatEntity.setFromUser(this.request.index);
		localChatEntity.setFriendAvatarUrl(this.request.friendAvatarUrl);
		localChatEntity.setMsg(localBaseEntity.getMsg().toString()
				.replace("\"", ""));
		localChatEntity.setMsgType(3);
		localChatEntity.setToUser(UserManager.getInstance().getUserId());
		localChatEntity.setFriendNickName(this.request.friendNickName);
		localChatEntity.setUnread(1);
		ChatManager.getInstance().saveMessage(localChatEntity);
		// The in-app notify fires only while in background. The system notification depends only
		// on notifyEnabled and can fire in either state.
		if (DisplayUtils.isBackground())
			ChatManager.getInstance().notifyNewMessage();
		if (ChatManager.getInstance().notifyEnabled)
			ChatManager.getInstance()
					.showNotification(
							null,
							localChatEntity.getFromUser(),
							ContactManager
									.getInstance()
									.getDisplayName(localChatEntity.getFromUser(),
											localChatEntity.getFriendNickName()),
							localChatEntity.getFriendAvatarUrl(),
							ChatManager.getInstance().getDisplayText(localChatEntity.getMsg()));
	}
}
