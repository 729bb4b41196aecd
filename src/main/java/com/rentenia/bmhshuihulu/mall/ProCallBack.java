package com.rentenia.bmhshuihulu.mall;

import android.view.View;

import com.rentenia.bmhshuihulu.R;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of a MallProBaseFragment: cached, then shown. A failed request with nothing shown
 * shows the no-data view.
 */
final class ProCallBack extends AjaxCallBack<String> {

	private final MallProBaseFragment owner;

	ProCallBack(MallProBaseFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(String t) {
		// Cached before showing; pageIndex then points at the next page.
		MallProBaseFragment.saveCache(t, owner.typeId);
		owner.pageIndex++;
		owner.handleResult(t);
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		// Items already shown stay; the no-data view appears only over an empty grid.
		if (owner.gridAdapter.getList().size() == 0) {
			owner.rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
		}
	}
}
