/*
 * Handles the server reply to adding a group notice from ChatGroupAddNoticeActivity. It always
 * hides the loading dialog first. On code "Success" it toasts and closes the add screen; otherwise
 * it toasts the server's msg.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class AddNoticeCallBack extends AjaxCallBack<String> {
	final ChatGroupAddNoticeActivity activity;

	AddNoticeCallBack(ChatGroupAddNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		ToastUtil.showToast("网络异常！");
		LoadingDialog.dismiss();
	}

	@Override
	public final void onSuccess(String t) {
		super.onSuccess(t);
		Logger.log("添加群公告" + t);
		LoadingDialog.dismiss();
		try {
			JSONObject object = new JSONObject(t);
			if (object.getString("code").equals("Success")) {
				ToastUtil.showToast("添加成功");

				// Closing the add screen returns to ChatGroupNoticeActivity when it was opened
				// from there, and that screen reloads its list in onResume.
				activity.finish();

			} else {
				ToastUtil.showToast(object.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast("数据解析异常，网络异常！");

		}
	}
}
