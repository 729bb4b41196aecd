/*
 * Handles the server reply to an add-friend request started from a session's long-press menu. On
 * success it parses the JSON, and when the code is "Success" it stores the peer's avatar and name
 * on the chat manager, sends that user a greeting and refreshes contacts. The server message is
 * shown in either case. Network failures and parse errors show a retry toast, and both callbacks
 * close the loading dialog.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.contacts.ContactManager;
import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.GsonUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * DESC   :添加好友网络回调
 */
final class AddFriendCallback extends AjaxCallBack<String> {

    final SessionMenuClickListener parentListener;

    AddFriendCallback(SessionMenuClickListener menuClickListener) {
        parentListener = menuClickListener;
    }

    @Override
    public final void onFailure(Throwable throwable, String error) {
        LoadingDialog.dismiss();
        ToastUtil.show("添加好友失败，请重试");
    }

    @Override
    public final void onSuccess(String response) {
        super.onSuccess(response);
        Logger.log("add friend" + response);
        try {
            SimpleEntity resultEntity = GsonUtil.getGson().fromJson(response, SimpleEntity.class);
            if ("Success".equals(resultEntity.getCode())) {
                // The peer avatar and name go onto the shared chat manager before sendMessage, so
                // they are already set when the greeting is sent.
                ChatManager.getInstance().peerHeadImgUrl = parentListener.entity.getAvatarUrl();
                ChatManager.getInstance().peerUserName = parentListener.entity.getName();
                ChatManager.getInstance().sendMessage(parentListener.entity.getUserId(), "我加你为好友了，聊聊吧");
                // 刷新好友数据
                ContactManager.getInstance().refresh();
            }
            // Double quotes are stripped before the message is shown, and a null message lands in
            // the catch below and shows the retry toast.
            ToastUtil.show(resultEntity.getMsg().toString().replace("\"", ""));
        } catch (Exception e) {
            ToastUtil.show("添加好友失败，请重试");
        }
        LoadingDialog.dismiss();
    }
}
