/*
 * Handles an avatar upload reply in the QQ registration flow. The fileurl from the JSON reply is
 * kept on the activity and shown in its avatar view. When the page type is login, that URL is then
 * sent to the server through uploadAvatar with an AvatarUpdateCallBack, and the loading dialog is
 * left open here. Otherwise the dialog is closed at once.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传回调
 * 
 */
final class QqAvatarUploadCallBack extends AjaxCallBack<String> {

	final RegisterQq2Activity activity;

	QqAvatarUploadCallBack(RegisterQq2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.show("加载失败，请检查网络！");
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		try {
			final JSONObject obj = new JSONObject(t);
			// 获取头像地址
			activity.avatarUrl = obj.getString("fileurl");
			ImageLoader.display(activity.avatarView, activity.avatarUrl);

			if (activity.pageType.equals("login")) {
				final String url = activity.avatarUrl;
				Logger.info("头像修改头像前页面" + url);
				ApiClient.getInstance().uploadAvatar(url, new AvatarUpdateCallBack(activity, url));
			} else {
				LoadingDialog.dismiss();
			}
		} catch (final JSONException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
			// A reply that cannot be parsed goes through onFailure, which closes the loading
			// dialog and shows the network toast.
			onFailure(e, e.getMessage());
		}
	}
}
