/*
 * Runnable that triggers one poll on the activity's chatPoller each time it is run.
 */
package com.rentenia.bmhshuihulu.chat.activity;

final class ChatPollRunnable implements Runnable {
	final ChatActivity activity;

	ChatPollRunnable(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.chatPoller.poll();
	}
}
