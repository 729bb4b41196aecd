/*
 * Applies one loaded page of older messages on the UI thread. It appends the page to the adapter,
 * stops the header spinner and sets the end-of-history state when noMore is set. It then refreshes
 * the list and restores the scroll position, using views owned by the ChatActivity reached through
 * parent.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

import java.util.ArrayList;

final class HistoryListUpdater implements Runnable {
	final HistoryLoadListener parent;
	final ArrayList list;
	final boolean noMore;
	final int position;

	HistoryListUpdater(HistoryLoadListener parent, ArrayList list, boolean noMore, int position) {
		super();
		this.parent = parent;
		this.list = list;
		this.noMore = noMore;
		this.position = position;
	}

	@Override
	public void run() {
		this.parent.activity.adapter.addMessages(this.list);
		this.parent.activity.historyHeader.findViewById(R.id.progressBar1).setVisibility(View.GONE);
		// With noMore set, the header is hidden below 20 items and shown otherwise, e.g. 12 hides
		// it and 20 shows it.
		if (this.noMore) {
			if (this.parent.activity.adapter.getCount() < 20) {
				this.parent.activity.historyHeader.setVisibility(View.GONE);
			} else {
				this.parent.activity.historyHeader.setVisibility(View.VISIBLE);
			}
			((TextView) this.parent.activity.historyHeader.findViewById(R.id.tvHistoryLoading)).setText("没有更多消息记录");
		}
		this.parent.activity.refreshList();
		// Selecting after refreshList applies the position to the refreshed contents.
		this.parent.activity.listView.setSelection(this.position);
	}
}
