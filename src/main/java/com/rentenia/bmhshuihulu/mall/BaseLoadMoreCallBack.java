/*
 * Parses a next-page response into product entities, appends them to the owner's grid and marks
 * the last page. It shares pageIndex, pageTotal, rowTotal and lastPage with the owner's other
 * listeners.
 */
package com.rentenia.bmhshuihulu.mall;

import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Appends the next page to a BaseAction's grid.
 */
final class BaseLoadMoreCallBack extends AjaxCallBack<String> {

	private final BaseAction owner;

	BaseLoadMoreCallBack(BaseAction owner) {
		this.owner = owner;
	}

	@Override
	public final void onSuccess(String t) {
		owner.pullToRefresh.onLoadMoreComplete();
		owner.pageIndex++;
		try {
			// Throws JSONException for a body that is not a JSON object, which skips Gson and
			// leaves the grid unchanged.
			new JSONObject(t);
			Gson gson = new Gson();
			ResultEntity re = gson.fromJson(t, ResultEntity.class);
			owner.pageTotal = re.getPageTotal();
			owner.rowTotal = re.getRowTotal();
			List<MallEntity> list = gson.fromJson(re.getContent(), new BaseEntityListToken(owner).getType());
			owner.gridAdapter.addAll(list);
			owner.gridAdapter.notifyDataSetChanged();
			owner.shopListView.smoothScrollBy(100, 0);
			// Example: current page 4 of 4 sets lastPage, after which load-more stops asking.
			if (re.getCurrentPage() >= re.getPageTotal()) {
				owner.lastPage = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		owner.pullToRefresh.onLoadMoreComplete();
	}
}
