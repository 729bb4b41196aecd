package com.rentenia.bmhshuihulu.mall;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;

/**
 * Load more on a BaseAction: asks for the page at pageIndex (the next one) until the last page.
 */
final class BaseLoadMoreListener implements LoadMoreListener {

	private final BaseAction owner;

	BaseLoadMoreListener(BaseAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onLoadMore() {
		// Load more also ends at once while the grid is empty; page 1 must arrive first.
		if (owner.lastPage || owner.gridAdapter.getCount() == 0) {
			owner.pullToRefresh.onLoadMoreComplete();
		} else {
			ApiClient.getInstance().getMallProductList(owner.channel, owner.typeId, owner.pageIndex, BaseAction.pageSize,
					new BaseLoadMoreCallBack(owner));
		}
	}
}
