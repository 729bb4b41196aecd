/*
 * Handles the first step of changing the group image. After the upload succeeds, it stores the
 * returned fileurl in activity.selectedImagePath and chains modifyGroupImg. The loading dialog
 * stays up across both requests, and ModifyGroupImgCallBack closes it.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.Toast;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadGroupImgCallBack extends AjaxCallBack<String> {
	final ChatGroupUpdateGroupImgActivity activity;

	UploadGroupImgCallBack(ChatGroupUpdateGroupImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		Toast.makeText(activity, "加载失败，请检查网络！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			activity.selectedImagePath = jsonObject.getString("fileurl");
			Logger.debug("上传图片路径" + activity.selectedImagePath);
			// The dialog is left open on purpose, because the chained request's callback dismisses
			// it.
			ApiClient.getInstance().modifyGroupImg(
					activity.groupId,
					activity.selectedImagePath,
					new ModifyGroupImgCallBack(activity));
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(e.getMessage());
			// On a parse failure no second request is sent, so the dialog must be closed here.
			LoadingDialog.dismiss();
		}
	}
}
