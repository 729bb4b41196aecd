/*
 * One shared click handler for an invite dialog. Callers fill in dialog, activity, roomId and
 * groupName before they show the dialog. bt1 opens the invite screen for that group, and any click
 * then dismisses the dialog.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.invite_group.ChatGroupInviteActivity;

public final class InviteDialogListener implements View.OnClickListener {
	public static InviteDialogListener INSTANCE = new InviteDialogListener();

	Dialog dialog = null;
	Activity activity;
	String roomId;
	String groupName;

	private InviteDialogListener() {
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt1:
			ChatGroupInviteActivity.start(activity, roomId, groupName);
			break;
		}
		dialog.dismiss();
	}
}
