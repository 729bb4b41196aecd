/*
 * Handles the reply to a phone verification request and moves on to RegUpdateUserDataActivity
 * through enterUserData, passing along the activity's next button. A "Success" code branches on
 * the integer "Type" field; any other code shows the server's msg.
 */
package com.rentenia.bmhshuihulu.regist;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneVerifyCallBack extends AjaxCallBack<String> {
	final RegVerificationActivity activity;

	PhoneVerifyCallBack(RegVerificationActivity regVerifyActivity) {
		activity = regVerifyActivity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("网络加载失败！");
	}

	/* 请求验证的回调 判断是直接进入还是进入用户信息界面 */
	@Override
	public final void onSuccess(String strResult) {
		Logger.d("手机注册验证" + strResult);
		LoadingDialog.dismiss();
		try {
			JSONObject jsobject = new JSONObject(strResult);
			if ("Success".equals(jsobject.getString("code"))) {
				// Type is read with getInt, so a missing or non-numeric field throws JSONException
				// and ends in the parse-failure toast.
				int type = jsobject.getInt("Type");
				if (type != 0) {
					RegUpdateUserDataActivity.enterUserData(
							activity, true,
							activity.nextButton);
				} else {
					Logger.d("注册用户数据:" + jsobject.getString("msg"));
					User user = null;
					Gson gson = new Gson();
					// For Type 0 the "msg" field holds the user itself as a JSON string; it is
					// parsed to User and saved through UserManager before enterUserData is called
					// with false.
					user = gson.fromJson(jsobject.getString("msg"), User.class);
					UserManager.getInstance().saveUser(user);
					RegUpdateUserDataActivity.enterUserData(
							activity, false,
							activity.nextButton);
				}
			}else
			{
				ToastUtil.show(jsobject.getString("msg"));
			}
				
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.show("数据解析失败！");
		}
	}
}
