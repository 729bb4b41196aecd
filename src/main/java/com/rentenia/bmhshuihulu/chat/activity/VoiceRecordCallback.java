/*
 * Turns a finished recording into a sent voice message. The message is created from the path and
 * length in seconds, then prepareSend runs, then ChatManager sends it. Finally the activity is
 * told a voice message went out.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.VoiceCallback;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

/**
 * 语音发送回调
 * Builds a voice message for the current friend from the recorded path and length.
 */
final class VoiceRecordCallback implements VoiceCallback {
	final ChatActivity activity;

	 VoiceRecordCallback(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String path, int seconds) {
		ChatEntity message = ChatManager.getInstance()
				.createVoiceMessage(ChatManager.getInstance().getCurrentFriendId(),
						seconds, path);
		activity.prepareSend(ChatManager.MSG_TYPE_VOICE);
		ChatManager.getInstance().sendMessage(message);
		activity.onMessageSent("声音");
	}
}
