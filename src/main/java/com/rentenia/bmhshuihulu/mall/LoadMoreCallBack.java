/*
 * Handles the answer to a load-more request made by LoadMoreListener, reaching the fragment
 * through owner.owner. Success and failure both close the load-more footer first. On success it
 * advances pageIndex, appends the parsed products to the existing grid rather than replacing them,
 * updates the totals and lastPage, and shows the no-data view only when the grid is empty.
 */
package com.rentenia.bmhshuihulu.mall;

import android.util.Log;
import android.view.View;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

final class LoadMoreCallBack extends AjaxCallBack<String> {

	private final LoadMoreListener owner;

	LoadMoreCallBack(LoadMoreListener loadMoreListener) {
		this.owner = loadMoreListener;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		// pageIndex is left unchanged on failure, so the next load-more asks for the same page
		// again.
		owner.owner.pullToRefresh.onLoadMoreComplete();
		super.onFailure(t, strMsg);
	}

	@Override
	public final void onSuccess(String t) {
		String result = t;
		Log.d("canshu-------------1",
				"t:" + owner.owner.channel + "p:" + owner.owner.typeId + "c:" + owner.owner.pageIndex
						+ "p:" + owner.owner.pageSize);
		Log.d("mall_data", result);
		owner.owner.pullToRefresh.onLoadMoreComplete();

		// pageIndex advances on every successful response, even one that later fails to parse.
		owner.owner.pageIndex++;

		try {
			// throws if the result is not valid JSON
			new JSONObject(result);
			Gson gson = new Gson();

			ResultEntity re = gson.fromJson(result, ResultEntity.class);

			JsonArray jsonArray = re.getContent();
			re.getExtras();
			owner.owner.pageTotal = re.getPageTotal();
			owner.owner.rowTotal = re.getRowTotal();

			Type token = new MallEntityListToken(this).getType();
			owner.owner.entityList = gson.fromJson(jsonArray, token);
			// Items are appended, unlike handleResult, which clears the grid first.
			owner.owner.gridAdapter.addAll(owner.owner.entityList);
			owner.owner.gridAdapter.notifyDataSetChanged();
			// Scrolls the grid 100 pixels with zero duration so the newly added rows come into
			// view.
			owner.owner.gridView.smoothScrollBy(100, 0);
			if (re.getCurrentPage() >= re.getPageTotal()) {
				owner.owner.lastPage = true;
			}

			if (owner.owner.gridAdapter.getList().size() == 0) {
				owner.owner.rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
			} else {
				owner.owner.rootView.findViewById(R.id.rlNoData_g).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			//no data, when the whole list is empty
			if (owner.owner.gridAdapter.getList().size() == 0) {
				// On a parse failure existing items stay visible; the no-data view appears only
				// over an empty grid.
				owner.owner.rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
			}
		}
	}
}
