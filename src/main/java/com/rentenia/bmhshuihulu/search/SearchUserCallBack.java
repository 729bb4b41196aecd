/*
 * Handles the search reply, closing the loading dialog first. When the JSON reply has the code
 * Success, its msg string is parsed into a SearchUserInfoEntity. That entity is stored in the
 * static SearchUserResultActivity.userInfo, and the result screen is launched. A different code,
 * or any exception while parsing, shows the same user-not-found dialog with a no-op confirm
 * button.
 */
package com.rentenia.bmhshuihulu.search;

import com.rentenia.bmhshuihulu.net.entity.SearchUserInfoEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

final class SearchUserCallBack extends AjaxCallBack<String> {
	final SearchUserActivity activity;

	SearchUserCallBack(SearchUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("网络加载失败！");
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		LoadingDialog.dismiss();

		Logger.info("search:" + t);
		try {
			JSONObject obj = new JSONObject(t);
			String code = obj.getString("code");
			if ("Success".equals(code)) {
				// userInfo must be set before launch, because the result screen reads it in
				// onCreate.
				SearchUserResultActivity.userInfo = GsonUtil.getGson().fromJson(obj.getString("msg"), SearchUserInfoEntity.class);
				SearchUserResultActivity.launch(activity);
			} else {
				Logger.info("alert 用户不存在");
				ToastUtil.showDialog(activity, "提示", "用户不存在 请核实后重新搜索", "确定", new EmptyClickListener(activity));
			}
		} catch (Exception e) {
			Logger.info("alert 用户不存在");
			ToastUtil.showDialog(activity, "提示", "用户不存在 请核实后重新搜索", "确定", new EmptyClickListener(activity));
		}
	}
}
