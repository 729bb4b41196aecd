/*
 * Confirm-button handler for the join-refusal prompt; it starts VipOpenActivity from the activity
 * that issued the join request.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.vip.VipOpenActivity;

final class OpenVipClickListener implements DialogInterface.OnClickListener {
	final JoinGroupCallBack callBack;

	OpenVipClickListener(JoinGroupCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		VipOpenActivity.start(callBack.request.activity);
	}
}
