package com.rentenia.bmhshuihulu.mall.proprietary;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Hot words from the server: cached and shown in the popup (the cached words stay on failure).
 */
final class HotWordRequestCallback extends AjaxCallBack<String> {

	private final RecommClassFregment fregment;

	HotWordRequestCallback(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onSuccess(String t) {
		// Cached before showing; with no failure handler, a failed request leaves the words
		// already shown.
		RecommClassFregment.cacheHotWords(t);
		fregment.showHotWords(t);
	}
}
