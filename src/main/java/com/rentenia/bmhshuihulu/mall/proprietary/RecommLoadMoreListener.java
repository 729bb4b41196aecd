package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;

/**
 * Asks for the recommend list's next page. Pages are full until the last one, so a list whose
 * length is not a whole number of pages is complete.
 */
final class RecommLoadMoreListener implements LoadMoreListener {

	private final RecommClassFregment fregment;

	RecommLoadMoreListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onLoadMore() {
		int size = fregment.adapter.data.size();
		// With PAGE_SIZE 20: 40 rows asks for page 3. 35 rows means the last page was short, so
		// nothing is requested. 0 rows means nothing has loaded yet.
		if (size == 0 || size % RecommRefreshListener.PAGE_SIZE != 0) {
			fregment.refreshView.onLoadMoreComplete();
		} else {
			ApiClient.getInstance().getMallProductList(2, -2, size / RecommRefreshListener.PAGE_SIZE + 1,
					RecommRefreshListener.PAGE_SIZE, new RecommLoadMoreCallBack(fregment));
		}
	}
}
