/*
 * Puts the history header into its loading state: the header and its progress bar become visible
 * and the label gets the loading text. HistoryListUpdater later hides the spinner when the page
 * arrives.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

final class HistoryLoadingShower implements Runnable {
	final HistoryLoadListener parent;

	HistoryLoadingShower(HistoryLoadListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.activity.historyHeader.setVisibility(View.VISIBLE);
		((TextView) this.parent.activity.historyHeader.findViewById(R.id.tvHistoryLoading)).setText("加载中...");
		this.parent.activity.historyHeader.findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
	}
}
