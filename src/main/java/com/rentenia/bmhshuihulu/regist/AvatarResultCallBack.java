/*
 * Handles the server's reply after a new avatar URL has been submitted, the second step that
 * AvatarUploadCallBack starts once the image file is uploaded. Either outcome closes the shared
 * loading dialog, so this callback ends the whole avatar round trip.
 */
package com.rentenia.bmhshuihulu.regist;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.entity.BaseEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 头像地址提交结果回调
 */
final class AvatarResultCallBack extends AjaxCallBack<String> {
	final RegUpdateUserDataActivity activity;
	/**
	 * The URL handed in by the upload step, written into the stored user only when the reply's
	 * code is "Success".
	 */
	final String avatarUrl;

	AvatarResultCallBack(RegUpdateUserDataActivity regUpdateUserDataActivity,
			String resulturl) {
		activity = regUpdateUserDataActivity;
		avatarUrl = resulturl;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.show("连接超时，请检查网络！");
	}

	@Override
	public final void onSuccess(String strResult) {
		Logger.d("头像修改结果页面"+strResult);
		LoadingDialog.dismiss();
		super.onSuccess(strResult);
		BaseEntity baseEntity = new BaseEntity();
		Gson gson = new Gson();
		// Gson maps the JSON reply onto BaseEntity; the accepted branch needs the exact,
		// case-sensitive code "Success".
		baseEntity = gson.fromJson(strResult, BaseEntity.class);
		// Only an accepted avatar is stored; a refusal shows the server's message.
		if ("Success".equals(baseEntity.getCode())) {
			User user = UserManager.getInstance().getUser();
			user.setHeadimgurl(avatarUrl);
			// 重新存入user
			UserManager.getInstance().saveUser(user);
		} else {
			ToastUtil.show(baseEntity.getMsg());
		}
	}
}
