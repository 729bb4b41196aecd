package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;

/**
 * Loads the first page of the recommend column (mall channel 2, type -2, the 小编推荐 column).
 */
final class RecommRefreshListener implements OnRefreshListener {

	/**
	 * RecommLoadMoreListener also uses this value to turn the row count into a page number, so
	 * both must use the same size.
	 */
	static final int PAGE_SIZE = 20;

	private final RecommClassFregment fregment;

	RecommRefreshListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onRefresh() {
		// Always requests page 1 of channel 2, type -2.
		ApiClient.getInstance().getMallProductList(2, -2, 1, PAGE_SIZE, new RecommRefreshCallBack(fregment));
	}
}
