/*
 * Menu action on the session screen: it closes the popup and asks for confirmation. The deletion
 * itself runs only in DeleteConfirmListener, and only if the confirmation dialog calls it back.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

/**
 * DESC  :删除所有单击事件
 */
final class DeleteAllClickListener implements View.OnClickListener {

    final ChatSessionActivity activity;

    DeleteAllClickListener(ChatSessionActivity chatSessionActivity) {
        activity = chatSessionActivity;
    }

    @Override
    public final void onClick(View target) {
        activity.menuPopup.dismiss();
        ToastUtil.showConfirm(activity, "确定要删除所有消息记录吗?", new DeleteConfirmListener(this));
    }
}
