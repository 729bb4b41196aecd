package com.rentenia.bmhshuihulu.widgets;

/**
 * Refresh callback of {@link PullToRefreshView1}: the header was pulled down, or a refresh was started in code.
 */
public interface OnRefreshListener {
	/**
	 * After a pull it runs at once on release; from startRefreshing it is posted. The header stays
	 * until onRefreshComplete.
	 */
	void onRefresh();
}
