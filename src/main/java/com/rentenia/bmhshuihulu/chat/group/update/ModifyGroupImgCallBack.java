/*
 * Handles the group-image update response. Code "Success" toasts and finishes the activity, any
 * other code toasts the server's msg, and a failure toasts a network message. Every path closes
 * the loading dialog.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class ModifyGroupImgCallBack extends AjaxCallBack<String> {
	final ChatGroupUpdateGroupImgActivity activity;

	ModifyGroupImgCallBack(ChatGroupUpdateGroupImgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("网络加载失败！");
	}

	@Override
	public void onSuccess(String t) {
		Logger.debug("修改群" + t);
		LoadingDialog.dismiss();
		try {
			// A body that is not JSON, or lacks code or msg, throws JSONException, which is only
			// printed and leaves the activity open.
			JSONObject jsonObject = new JSONObject(t);
			String resultCode = jsonObject.getString("code");
			if (resultCode.equals("Success")) {
				ToastUtil.show("修改成功！");

				activity.finish();
			} else {
				ToastUtil.show(jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
