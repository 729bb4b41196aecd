/*
 * Handles the server reply to the join-group request held in request. Either way it first hides
 * the loading dialog. On success it records the application locally, messages the group owner with
 * the current user's nickname, and shows a confirmation whose button closes the requesting
 * activity. Otherwise it shows the server's msg with two choices: ignore, or open VIP membership
 * through the listeners below.
 */
package com.rentenia.bmhshuihulu.chat.group;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.ConfirmDialog;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入群聊
 *
 */
final class JoinGroupCallBack extends AjaxCallBack<String> {
	final JoinGroupRequest request;

	JoinGroupCallBack(JoinGroupRequest request) {
		this.request = request;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.showToast("网络加载失败!");
	}


	@Override
	public final void onSuccess(String t) {
		super.onSuccess(t);
		Logger.log("加群申请");
		LoadingDialog.dismiss();
		try {
			JSONObject obj = new JSONObject(t);
			// Only the exact code "Success" counts as accepted. A missing code or msg key throws
			// JSONException, which is only printed, so no prompt appears at all.
			if (obj.getString("code").equals("Success")) {
				ChatGroupManager.getInstance().saveJoinApplication(request.groupName, "" + request.groupId, request.ownerId,
						UserManager.getInstance().getCurrentUser().getNickname());
				ChatManager.getInstance().sendMessage(
						request.ownerId,
						"申请加入群组【" + request.groupName + "】：我是"
								+ UserManager.getInstance().getCurrentUser().getNickname());

				ConfirmDialog.show(request.activity, "提示",
						"您的申请已经提交等待群主的验证！", "我知道了",
						new JoinSuccessClickListener(this));
			} else {
				ToastUtil util = new ToastUtil(request.activity);
				util.setMessage(obj.getString("msg"));
				util.setCancelText("我知道了");
				util.setConfirmText("开通会员");
				util.setCancelListener(new IgnoreClickListener(this));
				util.setConfirmListener(new OpenVipClickListener(this));
				util.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
