/*
 * Receives the result of uploading a photo for RegUploadPhotoActivity, takes the stored file URL
 * from "fileurl" and submits it with a PhotoResultCallBack. Unlike AvatarUploadCallBack, it
 * changes no view here; the activity is touched only after the server answers the submission.
 */
package com.rentenia.bmhshuihulu.regist;

import android.widget.Toast;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像图片上传回调，上传成功后提交头像地址
 */
final class PhotoUploadCallBack extends AjaxCallBack<String> {
	final RegUploadPhotoActivity activity;

	PhotoUploadCallBack(RegUploadPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		Toast.makeText(activity, "加载失败，请检查网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(String strResult) {
		super.onSuccess(strResult);
		try {
			JSONObject jsobject = new JSONObject(strResult);
			final String avatarUrl = jsobject.getString("fileurl");
			Logger.d("头像修改头像前页面" + avatarUrl);
			ApiClient.getInstance().uploadAvatarUrl(avatarUrl,
					new PhotoResultCallBack(activity, avatarUrl));
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
			// Invalid JSON or a missing "fileurl" goes through onFailure, which closes the loading
			// dialog and shows the failure toast.
			onFailure(e, e.getMessage());
		}
	}
}
