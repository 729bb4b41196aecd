package com.rentenia.bmhshuihulu.widgets;

/**
 * Load-more callback of {@link PullToRefreshView1}: the footer was pulled or the list reached its end.
 */
public interface LoadMoreListener {
	/**
	 * Called once per load. The view shows its loading footer until onLoadMoreComplete is called.
	 */
	void onLoadMore();
}
