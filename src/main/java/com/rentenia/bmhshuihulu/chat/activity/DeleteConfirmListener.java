/*
 * Invoked by the confirmation dialog that DeleteAllClickListener opens. It ignores which button
 * was pressed and calls deleteAllMessages on the chat manager.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.chat.ChatManager;

/**
 * DESC   :删除消息确认事件
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteAllClickListener parentListener;

    DeleteConfirmListener(DeleteAllClickListener deleteAllClickListener) {
        parentListener = deleteAllClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChatManager.getInstance().deleteAllMessages();
    }
}
