package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.View;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * First page of a special offer: cached under the offer's id and shown. On failure an empty list
 * shows the cached page.
 */
final class MallRefreshCallBack extends AjaxCallBack<String> {

	private final MallActivity activity;

	MallRefreshCallBack(MallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String t) {
		activity.refreshView.onRefreshComplete();
		// The raw response is cached under activityId before it is shown. onFailure falls back to
		// this copy.
		MallActivity.cacheActivityList(t, activity.activityId);
		activity.headerImage.setVisibility(View.VISIBLE);
		MallActivity.handleActivityListResponse(activity, t);
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		activity.refreshView.onRefreshComplete();
		// The cache is used only when no rows are shown, so a failed refresh keeps the rows
		// already on screen.
		if (activity.adapter.data.size() == 0) {
			MallActivity.handleActivityListResponse(activity, MallActivity.getCachedActivityList(activity.activityId));
		}
	}
}
