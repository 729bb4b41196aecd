/*
 * Shows an action list for a long-pressed session. Friends, group sessions and the SECRETARY_ID
 * user get only mark-read and delete, and everyone else also gets add-friend first. The offset
 * passed on, 0 or 1, lines the item index up so that both lists map to the same action codes.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.contacts.ContactManager;

/**
 * DESC   ：会话条目长按事件
 */
final class SessionItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ChatSessionActivity activity;

    SessionItemLongClickListener(ChatSessionActivity chatSessionActivity) {
        activity = chatSessionActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long targetId) {
        ChatSessionEntity chatSessionEntity = activity.adapter.getSessions().get(position);
        // A null entry still consumes the long press but shows no list.
        if (chatSessionEntity == null) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 好友、群或特定用户不显示"加为好友"
        if (ContactManager.getInstance().isFriend(chatSessionEntity.getUserId())
                || chatSessionEntity.isRoom() || (chatSessionEntity.getUserId() == ChatManager.SECRETARY_ID)) {
            // With offset 1, tapping the second item (index 1) gives action 1 + 1 = 2, which is
            // delete.
            builder.setItems(new CharSequence[] { "标为已读", "删除"
            }, new SessionMenuClickListener(activity, 1, chatSessionEntity));
        } else {
            builder.setItems(new CharSequence[] { "加为好友", "标为已读", "删除"
            }, new SessionMenuClickListener(activity, 0, chatSessionEntity));
        }
        builder.show();
        // Returning true consumes the press, so no item click follows it.
        return true;
    }
}
