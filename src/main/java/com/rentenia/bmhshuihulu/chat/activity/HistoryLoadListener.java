package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.a.ChatLoadListener;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

/**
 * Both callbacks touch views, so each hops to the UI thread through runOnUiThread.
 */
final class HistoryLoadListener implements ChatLoadListener {
	final ChatActivity activity;

	HistoryLoadListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.runOnUiThread(new HistoryLoadingShower(this));
	}

	@Override
	public void onLoadFinished(ArrayList<ChatEntity> paramArrayList, int paramInt, boolean paramBoolean) {
		// The int becomes the list position to select and the boolean becomes hasMore.
		activity.runOnUiThread(new HistoryListUpdater(this, paramArrayList, paramBoolean, paramInt));
	}
}
