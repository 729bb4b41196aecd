/*
 * Handles the reply to deleting the ticked notices of ChatGroupNoticeActivity. On code "Success"
 * it turns edit mode off in both the activity and the adapter, clears the selection, and swaps the
 * delete button back for the menu button. It then reloads the list. Any other code, or a parse
 * error, only shows a toast.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.view.View;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteNoticeCallBack extends AjaxCallBack<String> {
	final ChatGroupNoticeActivity activity;

	DeleteNoticeCallBack(ChatGroupNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		Logger.log("网络加载失败：" + strMsg);
		Logger.log("网络加载失败2：" + t.getMessage());
		ToastUtil.showToast("删除失败，请检查网络！");
	}

	@Override
	public final void onSuccess(String t) {
		super.onSuccess(t);
		Logger.log("删除群公告" + t);
		LoadingDialog.dismiss();
		try {
			JSONObject object = new JSONObject(t);
			if (object.getString("code").equals("Success")) {
				ToastUtil.showToast("删除成功！");
				activity.editMode = false;
				activity.adapter
						.setEditMode(false);
				activity.adapter
						.clearChecked();
				activity.adapter
						.notifyDataSetChanged();
				activity.deleteButton.setVisibility(View.GONE);
				activity.menuButton.setVisibility(View.VISIBLE);
				// loadNotices shows the loading dialog again, and NoticeListCallBack hides it.
				activity.loadNotices();
			} else {
				ToastUtil.showToast(object.getString("msg"));
				LoadingDialog.dismiss();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast("删除失败，请检查网络！");
		}
	}
}
