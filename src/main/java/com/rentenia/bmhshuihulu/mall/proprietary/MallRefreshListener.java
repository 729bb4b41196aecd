package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener2;

/**
 * Loads the special offer's first page again (also on opening).
 */
final class MallRefreshListener implements LoadMoreListener2 {

	private final MallActivity activity;

	MallRefreshListener(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.reachedEnd = false;
		ApiClient.getInstance().getMallActivityList(activity.activityId, MallActivity.resetCurrentPage(activity),
				activity.pageSize, new MallRefreshCallBack(activity));
	}
}
