/*
 * Handles the server's reply after RegUploadPhotoActivity's uploaded photo URL has been submitted,
 * the step that follows PhotoUploadCallBack. Messages go through Toast with the activity as the
 * Context, not through ToastUtil.
 */
package com.rentenia.bmhshuihulu.regist;

import android.view.View;
import android.widget.Toast;

import com.rentenia.bmhshuihulu.net.entity.BaseEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 头像地址提交结果回调
 */
final class PhotoResultCallBack extends AjaxCallBack<String> {
	final RegUploadPhotoActivity activity;
	final String avatarUrl;

	PhotoResultCallBack(RegUploadPhotoActivity regUploadPhotoActivity,
			String resulturl) {
		activity = regUploadPhotoActivity;
		avatarUrl = resulturl;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		Toast.makeText(activity, "连接超时，请检查网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(String strResult) {
		Logger.d("头像修改结果页面" + strResult);
		LoadingDialog.dismiss();
		super.onSuccess(strResult);
		BaseEntity baseEntity = new BaseEntity();
		Gson gson = new Gson();
		// Gson maps the reply onto BaseEntity; only the exact code "Success" stores the URL, and
		// any other code toasts the server's msg.
		baseEntity = gson.fromJson(strResult, BaseEntity.class);
		// This updates and saves the activity's own user object, not a fresh copy from
		// UserManager, once the server accepts the avatar.
		if ("Success".equals(baseEntity.getCode())) {
			activity.user.setHeadimgurl(avatarUrl);
			// 重新存入user
			UserManager.getInstance().saveUser(activity.user);
		} else {
			Toast.makeText(activity, baseEntity.getMsg(), Toast.LENGTH_SHORT).show();
		}
		// These two steps run after either branch, so the upload button becomes usable again and
		// the progress view is hidden whether or not the server accepted the avatar.
		activity.uploadButton.setEnabled(true);
		activity.progressView.setVisibility(View.INVISIBLE);
	}
}
