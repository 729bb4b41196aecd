/*
 * Clears reachedEnd so load-more is allowed again, then asks for the page number that
 * MallActivity.resetCurrentPage returns, with MallRefreshCallBack handling the reply.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;

/**
 * Loads the special offer's first page again (also on opening).
 */
final class MallRefreshListener implements OnRefreshListener {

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
