/*
 * Handles the answer to a next-page request of the recommend list. The envelope is parsed into
 * ResultEntity, its content into AsmTuiJianEntity rows, and these are appended to the fragment's
 * adapter.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Appends the recommend list's next page.
 */
final class RecommLoadMoreCallBack extends AjaxCallBack<String> {

	private final RecommClassFregment fregment;

	RecommLoadMoreCallBack(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onSuccess(String t) {
		// The indicator is stopped first, so it ends even when the parsing below throws.
		fregment.refreshView.onLoadMoreComplete();
		// Any parse failure leaves the list unchanged. Its size is then still a whole number of
		// pages, so the next load-more asks for the same page again.
		try {
			Gson gson = new Gson();
			ResultEntity result = gson.fromJson(t, ResultEntity.class);
			List<AsmTuiJianEntity> list = gson.fromJson(result.getContent(), new RecommProductTypeToken(fregment).getType());
			fregment.adapter.data.addAll(list);
			fregment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		fregment.refreshView.onLoadMoreComplete();
	}
}
