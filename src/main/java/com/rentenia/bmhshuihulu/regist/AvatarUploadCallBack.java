/*
 * Receives the result of uploading the avatar image and reads the stored file URL from its
 * "fileurl" field. It shows that URL in the activity's avatar view, records it on the activity,
 * then submits it with an AvatarResultCallBack. The loading dialog stays open across both requests
 * and is closed either by onFailure here or by the result callback.
 */
package com.rentenia.bmhshuihulu.regist;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像图片上传回调，上传成功后提交头像地址
 */
final class AvatarUploadCallBack extends AjaxCallBack<String> {
	final RegUpdateUserDataActivity activity;

	AvatarUploadCallBack(RegUpdateUserDataActivity regUpdateUser) {
		activity = regUpdateUser;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.show("加载失败，请检查网络！");
	}

	/* 上传图片 */
	@Override
	public final void onSuccess(String strResult) {
		super.onSuccess(strResult);
		try {
			JSONObject jsobject = new JSONObject(strResult);
			final String avatarUrl = jsobject.getString("fileurl");
			ImageLoader.display(activity.avatarView, avatarUrl);
			activity.avatarUrl = avatarUrl;

			Logger.d("头像修改头像前页面" + avatarUrl);
		    ApiClient.getInstance().uploadAvatarUrl(avatarUrl,new AvatarResultCallBack(activity,avatarUrl));
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			// A reply that is not valid JSON or has no "fileurl" is treated as a network failure,
			// which closes the dialog and shows the failure toast.
			onFailure(e, e.getMessage());
		}
	}
}
