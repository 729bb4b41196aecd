/*
 * Handles the server reply to an auto-message request. The JSON is parsed into a SimpleEntity. A
 * "Success" code with non-empty text becomes an unread incoming message, stored through
 * ChatManager, from the sender held in the AutoMsgRequest. The request also supplies the avatar
 * and nickname used for that message and for any notification.
 */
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
		SimpleEntity result = GsonUtil.getGson().fromJson(t,
				SimpleEntity.class);
		// Any other code ends handling with nothing saved or shown.
		if (!"Success".equals(result.getCode()))
			return;

		// Quotes are stripped before the emptiness check, so a text of only quote characters, such
		// as "\"\"", counts as empty and is dropped.
		if (TextUtils
				.isEmpty(result.getMsg().toString().replace("\"", "")))
			return;

		ChatEntity message = new ChatEntity();
		message.setAddTime(ChatManager.getInstance().getCurrentTime());
		message.setFromUser(this.request.senderId);
		message.setFriendAvatarUrl(this.request.friendAvatarUrl);
		message.setMsg(result.getMsg().toString()
				.replace("\"", ""));
		message.setMsgType(3);
		message.setToUser(UserManager.getInstance().getUserId());
		message.setFriendNickName(this.request.friendNickName);
		message.setUnread(1);
		ChatManager.getInstance().saveMessage(message);
		// The new-message signal depends only on the app being in the background. The notification
		// below is checked on its own, so it can also appear while the app is in the foreground if
		// notifyEnabled is set.
		if (DisplayUtils.isBackground())
			ChatManager.getInstance().notifyNewMessage();
		if (ChatManager.getInstance().notifyEnabled)
			ChatManager.getInstance()
					.showNotification(
							null,
							message.getFromUser(),
							ContactManager
									.getInstance()
									.getDisplayName(message.getFromUser(),
											message.getFriendNickName()),
							message.getFriendAvatarUrl(),
							ChatManager.getInstance().getDisplayText(message.getMsg()));
	}
}
