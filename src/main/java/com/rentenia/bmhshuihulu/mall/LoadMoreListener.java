package com.rentenia.bmhshuihulu.mall;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.OnLoadMoreListener;

/**
 * Requests the page at pageIndex, which always holds the next page to fetch.
 */
final class LoadMoreListener implements OnLoadMoreListener {

	final MallProBaseFragment owner;

	LoadMoreListener(MallProBaseFragment mallProBaseFragment) {
		this.owner = mallProBaseFragment;
	}

	@Override
	public final void onLoadMore() {
		// After the last page, or on an empty grid, only the footer is closed and no request is
		// sent.
		if (owner.lastPage) {// 如果最后一页
			owner.pullToRefresh.onLoadMoreComplete();
		} else if (owner.gridAdapter.getCount() != 0) {
			ApiClient.getInstance().getMallProductList(owner.channel, owner.typeId, owner.pageIndex, owner.pageSize, //
					new LoadMoreCallBack(this));

		} else {
			// An empty grid is filled by a refresh, not by more pages: the footer closes.
			owner.pullToRefresh.onLoadMoreComplete();
		}
	}
}
