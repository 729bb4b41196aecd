package com.rentenia.bmhshuihulu.net;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * A server answer: onAnswer gets it when its code is "Success"; otherwise its msg is shown.
 * The loading dialog closes either way.
 */
public abstract class AnswerCallBack extends AjaxCallBack<String> {
	/**
	 * Exceptions thrown here are caught by onSuccess and shown as the parse-failure toast.
	 */
	protected abstract void onAnswer(JSONObject answer) throws Exception;

	@Override
	public void onSuccess(String t) {
		// Dismissed first so the dialog closes whatever the answer holds.
		LoadingDialog.dismiss();
		try {
			JSONObject answer = new JSONObject(t);
			// getString throws when code is missing, which also ends in the parse-failure toast.
			if ("Success".equals(answer.getString("code"))) {
				onAnswer(answer);
			} else {
				// optString gives an empty string when msg is absent.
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
