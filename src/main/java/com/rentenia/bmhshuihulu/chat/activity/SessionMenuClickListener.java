/*
 * Carries out the action picked from a session's long-press list. The item index plus the stored
 * offset selects add-friend (0), mark-read (1) or delete (2), so the same codes serve both the
 * three-item list and the two-item list. Group sessions are addressed by room id and all others by
 * user id.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

/**
 * DESC :会话条目菜单单击事件
 */
final class SessionMenuClickListener implements DialogInterface.OnClickListener {

    final ChatSessionActivity activity;

    /**
     * 0 for the three-item list, and 1 for the list without add-friend.
     */
    final int offset;

    final ChatSessionEntity entity;

    SessionMenuClickListener(ChatSessionActivity chatSessionActivity, int listOffset, ChatSessionEntity sessionEntity) {
        activity = chatSessionActivity;
        offset = listOffset;
        entity = sessionEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (offset + which) {
            // 加为好友
            case 0:
                // A request to add oneself is refused here, before any request is sent.
                if (entity.getUserId() == UserManager.getInstance().getCurrentUserId()) {
                    ToastUtil.show("不能添加自己为好友");
                } else {
                    LoadingDialog.show(activity);
                    // AddFriendCallback closes this loading dialog on both success and failure,
                    // and it reads entity back through this listener.
                    ApiClient.getInstance().addFriend(entity.getUserId(), new AddFriendCallback(this));
                }
                break;
            // 标为已读
            case 1:
                if (entity.isRoom()) {
                    // 群
                    ChatManager.getInstance().clearGroupUnread(entity.getRoomId());
                } else {
                    // 好友
                    ChatManager.getInstance().clearUnread(entity.getUserId());
                }
                break;
            // 删除
            case 2:
                if (entity.isRoom()) {
                    ChatManager.getInstance().deleteGroupSession(entity.getRoomId());
                } else {
                    ChatManager.getInstance().deleteSession(entity.getUserId());
                }
                // Only the delete branch refreshes the adapter and closes the dialog here.
                activity.adapter.refresh();
                dialogInterface.dismiss();
                break;
        }
    }
}
