/*
 * Handles the kick-out response and dismisses the loading dialog in all cases. On code "Success"
 * it sends the removed user a kickOff command through ChatManager and shows a confirm dialog whose
 * button reloads the members. Otherwise it toasts the server's msg.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatGroupCommandEntity;
import com.rentenia.bmhshuihulu.widgets.ConfirmDialog;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class KickOutCallBack extends AjaxCallBack<String> {
	final GroupPersonAdapter adapter;
	final GroupPersonEntity person;

	KickOutCallBack(GroupPersonAdapter adapter, GroupPersonEntity person) {
		this.adapter = adapter;
		this.person = person;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		// A failure only closes the dialog; no message is shown and the list stays as it was.
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Logger.debug("踢除群成员:" + t);
		LoadingDialog.dismiss();
		// An empty body does nothing beyond closing the dialog.
		if (!TextUtils.isEmpty(t)) {
			try {
				JSONObject jsonObject = new JSONObject(t);
				// A missing code or msg throws JSONException, which is only printed, so no
				// feedback is shown.
				final String resultString = jsonObject.getString("code");
				if (resultString.equals("Success")) {
					String groupName = adapter.groupName;
					String groupId = adapter.groupId;
					int userID = person.getUserID();
					// The command carries the group's name and id from the adapter and is sent to
					// the kicked user's id as serialized JSON.
					ChatGroupCommandEntity commandEntity = new ChatGroupCommandEntity();
					commandEntity.setCommand("kickOff");
					commandEntity.setGroupName(groupName);
					commandEntity.setGroupId(groupId);
					commandEntity.setUserId(String.valueOf(userID));
					String content = GsonUtil.getGson().toJson(commandEntity);
					ChatManager.getInstance().sendMessage(userID, content, "");
					// The adapter list is not changed here; the kicked row stays until
					// KickOutDialogListener reloads.
					ConfirmDialog.show(adapter.activity, "提示", person.getUserName()
							+ "被踢出该群", "我知道啦", new KickOutDialogListener(this));
				} else {
					ToastUtil.show(jsonObject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
