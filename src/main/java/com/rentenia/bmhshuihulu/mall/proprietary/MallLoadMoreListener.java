package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;

/**
 * Asks for the special offer's next page until the last one was shown.
 */
final class MallLoadMoreListener implements LoadMoreListener {

	private final MallActivity activity;

	MallLoadMoreListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		// No request is sent past the last page, but the spinner is still stopped so it does not
		// hang.
		if (activity.reachedEnd) {
			activity.refreshView.onLoadMoreComplete();
		} else {
			// Requests the page after the last one shown.
			ApiClient.getInstance().getMallActivityList(activity.activityId, activity.currentPage + 1,
					activity.pageSize, new MallLoadMoreCallBack(activity));
		}
	}
}
