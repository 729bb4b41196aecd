/*
 * Handles the reply to an add-friend request from the search result screen. On a Success code it
 * opens the found user's page and sets the chat peer's avatar and name in ChatManager. It then
 * sends a greeting to that user, swaps the add button for the already-friend row and refreshes
 * contacts. The server's msg, with quotes removed, is shown for every reply that parses, and the
 * loading dialog is closed on success and failure alike.
 */
package com.rentenia.bmhshuihulu.search;

import android.view.View;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.contacts.ContactManager;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.user.UserPageActivity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 添加好友回调
 * 
 */
final class AddFriendCallBack extends AjaxCallBack<String> {
	final SearchUserResultActivity activity;

	AddFriendCallBack(SearchUserResultActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		LoadingDialog.dismiss();
		ToastUtil.show("添加好友失败，请重试");
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);
		Logger.info("add friend" + t);
		try {
			final SimpleEntity entity = GsonUtil.getGson().fromJson(t, SimpleEntity.class);
			if ("Success".equals(entity.getCode())) {
				// The found user comes from the static SearchUserResultActivity.userInfo set by
				// SearchUserCallBack, so it must still hold the same user when this reply arrives.
				UserPageActivity.launch(activity, SearchUserResultActivity.userInfo.getUserID());
				ChatManager.getInstance().peerHeadImgUrl = SearchUserResultActivity.userInfo.getHeadImgURL();
				ChatManager.getInstance().peerUserName = SearchUserResultActivity.userInfo.getUserName();
				ChatManager.getInstance().sendMessage(SearchUserResultActivity.userInfo.getUserID(), "我加你为好友了，聊聊吧");
				activity.findViewById(R.id.rlAreadyFriend).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.bAddFriend).setVisibility(View.GONE);
				ContactManager.getInstance().refresh();
			}
			// This line runs for Success and non-Success codes alike. A null msg, a failed parse
			// or an exception in the Success steps falls to the catch and shows the generic retry
			// toast instead.
			ToastUtil.show(entity.getMsg().toString().replace("\"", ""));
		} catch (Exception e) {
			ToastUtil.show("添加好友失败，请重试");
		}
		// Runs after both the try path and the catch path.
		LoadingDialog.dismiss();
	}
}
