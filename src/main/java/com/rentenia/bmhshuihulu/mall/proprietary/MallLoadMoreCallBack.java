/*
 * Parses the offer's next page and adds its rows to the adapter. It records paging in
 * MallActivity's currentPage and reachedEnd, which MallLoadMoreListener reads.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.net.entity.MallActivityResultEntity;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Appends the special offer's next page.
 */
final class MallLoadMoreCallBack extends AjaxCallBack<String> {

	private final MallActivity activity;

	MallLoadMoreCallBack(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String t) {
		activity.refreshView.onLoadMoreComplete();
		try {
			Gson gson = new Gson();
			MallActivityResultEntity result = gson.fromJson(t, MallActivityResultEntity.class);
			List<RecommEntity> list = gson.fromJson(result.getContent(), new RecommListTypeToken(activity).getType());
			// currentPage rises only after both parses succeed, so a failed or unreadable reply
			// leaves the next request at the same page.
			activity.currentPage++;
			activity.adapter.addData(list);
			activity.adapter.notifyDataSetChanged();
			// Example: page 3 of 3 sets reachedEnd.
			if (result.getCurrentPage() >= result.getPageTotal()) {
				activity.reachedEnd = true;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		activity.refreshView.onLoadMoreComplete();
	}
}
