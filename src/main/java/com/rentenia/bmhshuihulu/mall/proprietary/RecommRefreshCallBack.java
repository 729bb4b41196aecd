package com.rentenia.bmhshuihulu.mall.proprietary;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of the recommend list: cached and shown (the cached page stays on failure).
 */
final class RecommRefreshCallBack extends AjaxCallBack<String> {

	private final RecommClassFregment fregment;

	RecommRefreshCallBack(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onSuccess(String t) {
		fregment.refreshView.onRefreshComplete();
		// The raw response is cached before loadProducts parses and shows it.
		RecommClassFregment.cacheRecommMall(t);
		fregment.loadProducts(t);
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		fregment.refreshView.onRefreshComplete();
	}
}
