/*
 * Handles the reply to a request for an SMS verification code; it closes the loading dialog and
 * reports the outcome by toast without changing the activity.
 */
package com.rentenia.bmhshuihulu.regist;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码的回调
 */
final class VerificationCodeCallBack extends AjaxCallBack<String> {
	final RegVerificationActivity activity;

	VerificationCodeCallBack(RegVerificationActivity regVerifyActivity) {
		activity = regVerifyActivity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("获取验证码失败,请检查网络");
	}

	/* 获取验证码反馈 */
	@Override
	public final void onSuccess(String strResult) {
		Logger.d("验证码:" + strResult);
		LoadingDialog.dismiss();
		try {
			JSONObject jsobject = new JSONObject(strResult);
			String code = jsobject.getString("code");
			String msg = jsobject.getString("msg");
			// Only an exact "Failure" code shows the server's msg, and any other code counts as
			// sent. A body that does not parse goes to onFailure, so the user sees the network
			// failure message.
			if (code.equals("Failure")) {
				ToastUtil.show(msg);
				return;
			} else {
				ToastUtil.show("提交数据成功等待短信验证。");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onFailure(e, e.getMessage());
		}

	}
}
