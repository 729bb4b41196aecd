/*
 * Resets paging to page 1 and clears lastPage before the request, so load-more works again
 * afterwards; BaseCallBack then raises pageIndex to 2 for the next page.
 */
package com.rentenia.bmhshuihulu.mall;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;

/**
 * Pull to refresh on a BaseAction: asks for page 1 again.
 */
final class BaseRefreshListener implements OnRefreshListener {

	private final BaseAction owner;

	BaseRefreshListener(BaseAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onRefresh() {
		owner.lastPage = false;
		owner.pageIndex = 1;
		ApiClient.getInstance().getMallProductList(owner.channel, owner.typeId, owner.pageIndex, BaseAction.pageSize,
				new BaseCallBack(owner));
	}
}
