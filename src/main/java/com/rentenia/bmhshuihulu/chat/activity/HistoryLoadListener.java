/*
 * Bridges history-loading callbacks to the UI. A load start shows the loading header, and a
 * finished load hands the page, position and noMore flag to a HistoryListUpdater. Both go through
 * runOnUiThread, so the view changes happen on the UI thread whichever thread calls these methods.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.a.ChatLoadListener;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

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
	public void onLoadFinished(ArrayList<ChatEntity> page, int position, boolean noMore) {
		// position becomes the list position to select.
		activity.runOnUiThread(new HistoryListUpdater(this, page, noMore, position));
	}
}
