/*
 * Handles the answer to a pull-to-refresh request. On success it closes the header, caches the raw
 * response under typeId, advances the shared pageIndex and lets handleResult replace the grid. On
 * failure with an empty grid it replays the cached response through the same path.
 */
package com.rentenia.bmhshuihulu.mall;

import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

final class RefreshCallBack extends AjaxCallBack<String> {

	private final RefreshListener owner;

	RefreshCallBack(RefreshListener refreshListener) {
		this.owner = refreshListener;
	}

	/**
	 * 下拉刷新，请求成功
	 */
	private void handleSuccess(String t) {
		owner.owner.pullToRefresh.onRefreshComplete();
		// The raw text is cached before parsing, so a response that later fails to parse is cached
		// too.
		MallProBaseFragment.saveCache(t, owner.owner.typeId);
		// After a refresh of page 1, pageIndex becomes 2, so the next load-more asks for page 2.
		owner.owner.pageIndex++;
		owner.owner.handleResult(t);
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		owner.owner.pullToRefresh.onRefreshComplete();
		if (Logger.isDebug())
			Logger.log("onFailure 加载列表失败，请下拉刷新重试！" + strMsg);
		// With an empty grid the cached text goes through handleSuccess, which closes the header a
		// second time, saves the cache back to itself and advances pageIndex; an empty cache then
		// renders nothing.
		if (owner.owner.gridAdapter.getList().size() <= 0) {
			handleSuccess(MallProBaseFragment.getCache(owner.owner.typeId));
		}
	}

	@Override
	public final void onSuccess(String t) {
		handleSuccess(t);
	}
}
