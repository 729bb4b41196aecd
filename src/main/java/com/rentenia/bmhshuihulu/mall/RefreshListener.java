/*
 * Pull-to-refresh handler for MallProBaseFragment: it resets paging and requests page 1 again with
 * a RefreshCallBack.
 */
package com.rentenia.bmhshuihulu.mall;

import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;
import com.rentenia.bmhshuihulu.net.ApiClient;

final class RefreshListener implements OnRefreshListener {

	final MallProBaseFragment owner;

	RefreshListener(MallProBaseFragment mallProBaseFragment) {
		this.owner = mallProBaseFragment;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public final void onRefresh() {
		// Clearing lastPage re-enables load-more, and resetting the static pageIndex to 1 makes
		// the refresh fetch the first page.
		owner.lastPage = false;
		owner.pageIndex = 1;
		ApiClient.getInstance().getMallProductList(owner.channel, owner.typeId, owner.pageIndex, owner.pageSize, //
				new RefreshCallBack(this));

	}

}
