package com.rentenia.bmhshuihulu.chat.group;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.vip.VipOpenActivity;

final class OpenVipClickListener implements DialogInterface.OnClickListener {
	final JoinGroupCallBack owner;

	OpenVipClickListener(JoinGroupCallBack owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Confirm in the refusal dialog opens the membership screen from the requesting activity.
		VipOpenActivity.start(owner.request.activity);
	}
}
