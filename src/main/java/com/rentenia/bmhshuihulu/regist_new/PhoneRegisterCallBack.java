/*
 * Handles the server reply to a phone registration submit, closing the loading dialog first. When
 * the JSON reply has the code Success, its msg carries the user as a JSON string. Gson turns that
 * into a User, which is stored in UserManager before the hello screen opens and the registration
 * activity finishes. Any other code shows msg as a toast, and a reply that cannot be parsed shows
 * a parse-error toast.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册信息提交回调
 * 
 */
final class PhoneRegisterCallBack extends AjaxCallBack<String> {

	final RegisterNext2Activity activity;

	PhoneRegisterCallBack(RegisterNext2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		// Unlike the other upload handlers here, this override does not call super.onFailure.
		LoadingDialog.dismiss();
		ToastUtil.show("加载失败，请检查网络！");
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Logger.info("注册 ：" + t);
		LoadingDialog.dismiss();
		try {
			final JSONObject object = new JSONObject(t);
			// getString throws JSONException when code is missing, so the equals call below never
			// runs on null.
			final String code = object.getString("code");
			if (code.equals("Success")) {
				final String msg = object.getString("msg");
				final Gson gson = new Gson();
				final User user = gson.fromJson(msg, User.class);
				UserManager.getInstance().setUser(user);
				ActSayHello.launch(activity);
				activity.finish();
				// 失败时忽略
				try {
					// Sends a user-info request after the activity has already finished. Its
					// callback keeps a reference to this callback. Any exception while starting
					// the request is swallowed, so registration still counts as done.
					ApiClient.getInstance().getUserInfo(new RegisterFollowCallBack(this));
				} catch (final Exception e) {
				}

			} else {
				ToastUtil.show(object.getString("msg"));
			}

		} catch (final JSONException e) {
			e.printStackTrace();
			ToastUtil.show("数据解析失败！");
		}

	}

}
