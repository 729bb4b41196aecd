package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.VoiceCallback;

/**
 * When recording finishes it only closes the bottom panel. The path and length are ignored.
 */
final class VoicePanelCloseCallback implements VoiceCallback {
	final ChatActivity activity;

	VoicePanelCloseCallback(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRecordFinished(String path, int seconds) {
		// Nothing is sent from here; the face panel closes and the smiley button shows its off
		// state.
		activity.closeBottomPanel("null");
	}
}
