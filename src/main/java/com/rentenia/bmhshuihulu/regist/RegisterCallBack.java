/*
 * Handles the reply to a registration submitted for a mobile number. Unless the server refuses, it
 * opens RegVerificationActivity with that number and closes RegistActivity.
 */
package com.rentenia.bmhshuihulu.regist;

import android.content.Intent;
import android.os.Bundle;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册的数据提交后的回调
 */
final class RegisterCallBack extends AjaxCallBack<String> {
	final RegistActivity activity;
	/**
	 * Passed on to the verification screen under the "mobile" extra key.
	 */
	final String mobile;

	RegisterCallBack(RegistActivity registActivity, String mobile) {
		activity = registActivity;
		this.mobile = mobile;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("注册失败,请检查网络");
		Logger.d("注册失败："+strMsg);
	}

	/* 请求获取验证码反馈 */
	@Override
	public final void onSuccess(String strResult) {
		LoadingDialog.dismiss();
		try {
			JSONObject jsobject = new JSONObject(strResult);
			String code = jsobject.getString("code");
			String msg = jsobject.getString("msg");
			// Only a code of exactly "Failure" stops here; any other code, and a body that fails
			// to parse, falls through to the success toast and the navigation below.
			if (code.equals("Failure")) {
				ToastUtil.show(msg);
				return;
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToastUtil.show("提交数据成功等待短信验证。");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		intent.putExtras(bundle);
		intent.setClass(activity, RegVerificationActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
