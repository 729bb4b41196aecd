/*
 * Handles the reply to an avatar upload in the phone registration flow. Both outcomes close the
 * shared loading dialog. Failure shows a network toast. Success reads the fileurl field of the
 * JSON reply into the static RegisterEndActivity.avatarUrl and shows that image in the activity's
 * avatar view.
 */
package com.rentenia.bmhshuihulu.regist_new;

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
final class PhoneAvatarUploadCallBack extends AjaxCallBack<String> {

	final RegisterNext2Activity activity;

	PhoneAvatarUploadCallBack(RegisterNext2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.show("上传失败，请检查网络！");
	}

	@Override
	public void onSuccess(String t) {
		Logger.info(t);
		super.onSuccess(t);
		LoadingDialog.dismiss();
		try {
			final JSONObject obj = new JSONObject(t);
			// 获取头像地址
			RegisterEndActivity.avatarUrl = obj.getString("fileurl");
			Logger.info("avatar url:" + RegisterEndActivity.avatarUrl);
			ToastUtil.show("头像上传成功！");
			ImageLoader.display(activity.avatarView, RegisterEndActivity.avatarUrl);

		} catch (final JSONException e) {
			// A reply that is not JSON or has no fileurl is only printed and logged. No toast is
			// shown, and avatarUrl keeps whatever value it held before.
			e.printStackTrace();
			Logger.error(e.getMessage());
		}
	}
}
