/*
 * One shared click handler for the notice menu dialog; ChatGroupNoticeActivity fills in dialog,
 * activity and roomId before each show. bt1 opens the add screen and bt2 enters edit mode. Every
 * click dismisses the dialog.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.app.Dialog;
import android.view.View;

import com.rentenia.bmhshuihulu.R;

public final class NoticeMenuDialogListener implements View.OnClickListener {

	public static NoticeMenuDialogListener INSTANCE = new NoticeMenuDialogListener();

	private NoticeMenuDialogListener() {
	}

	/** 点击菜单后要关闭的dialog */
	Dialog dialog = null;
	ChatGroupNoticeActivity activity;
	String roomId;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt1: // 添加文本公告
			ChatGroupAddNoticeActivity.start(activity,roomId);
			break;
		case R.id.bt2:
			activity.enterEditMode();
			break;
		case R.id.bt3:
			dialog.dismiss();
			return;
		}
		dialog.dismiss();
	}
}
