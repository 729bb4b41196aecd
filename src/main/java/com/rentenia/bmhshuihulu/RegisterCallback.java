package com.rentenia.bmhshuihulu;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCallback extends AjaxCallBack<String> {
	final WelcomeActivity activity;

	RegisterCallback(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String errorNo) {
		activity.onRegisterFailed();
	}

	@Override
	public final void onSuccess(String result) {
		super.onSuccess(result);
		Logger.debug("imei注册 ：" + result);
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(result);
			if ("Success".equals(jsonobject.getString("code"))) {
				User user = new Gson().fromJson(
						jsonobject.getString("msg"), User.class);
				UserManager.getInstance().setUser(user);
				WelcomeActivity.startMainActivity(activity);
			} else {
				activity.onRegisterFailed();
			}
		} catch (JSONException e) {
			ToastUtil.show("数据解析失败！");
			activity.onRegisterFailed();
		}
	}

}
