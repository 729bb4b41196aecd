package com.rentenia.bmhshuihulu.mall;

import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of a BaseAction (on opening and on pull to refresh): cached, then shown. On failure an
 * empty grid shows the cached page.
 */
final class BaseCallBack extends AjaxCallBack<String> {

	private final BaseAction owner;

	BaseCallBack(BaseAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(String t) {
		owner.pullToRefresh.onRefreshComplete();
		// Cached before showing, so a later failure with an empty grid can show this page.
		BaseAction.saveCache(t, owner.typeId);
		// Page 1 was asked for, so pageIndex moves to 2, the page load more asks for next.
		owner.pageIndex++;
		owner.handleResult(t);
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		owner.pullToRefresh.onRefreshComplete();
		Logger.log("加载列表失败，请下拉刷新重试！" + strMsg);
		if (owner.gridAdapter.getList().size() <= 0) {
			owner.handleResult(BaseAction.getCache(owner.typeId));
		}
	}
}
