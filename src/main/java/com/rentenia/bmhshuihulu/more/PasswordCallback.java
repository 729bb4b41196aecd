/*
 * Handles the answer to the web-password request. It dismisses the loading dialog, shows the
 * server's msg, and finishes HtmlPWDActivity only when code is "Success". Any other outcome leaves
 * the screen open for another try.
 */
package com.rentenia.bmhshuihulu.more;

import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Answer to setting the web password: shows the server's message and closes the screen once the
 * password is set.
 */
final class PasswordCallback extends AjaxCallBack<String> {
	final HtmlPWDActivity activity;

	PasswordCallback(HtmlPWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String t) {
		LoadingDialog.dismiss();
		try {
			SimpleEntity entity = GsonUtil.getGson().fromJson(t, SimpleEntity.class);
			// Double quotes are stripped from the text of msg, so a JSON string value shows
			// without them.
			ToastUtil.show(entity.getMsg().toString().replace("\"", ""));
			if ("Success".equals(entity.getCode())) {
				activity.finish();
			}
		} catch (Exception e) {
			// An answer that is missing or cannot be parsed lands here and leaves the screen open.
			ToastUtil.show("设置失败，请重试");
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("设置失败，请检查网络");
	}
}
