package com.rentenia.bmhshuihulu.more;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/** Fills the gift page of CityRecordActivity with the server's gift records. */
final class GiftRecordCallback extends AjaxCallBack<String> {
	final CityRecordActivity activity;

	GiftRecordCallback(CityRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) {
		LoadingDialog.dismiss();
		try {
			JSONObject answer = new JSONObject(t);
			if ("Success".equals(answer.getString("code"))) {
				activity.giftAdapter.addRecords(answer.getJSONArray("msg"));
			} else {
				ToastUtil.show(answer.optString("msg"));
			}
		} catch (Exception e) {
			ToastUtil.show("数据解析失败！");
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("网络加载失败！");
	}
}
