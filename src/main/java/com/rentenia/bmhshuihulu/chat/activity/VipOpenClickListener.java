/*
 * Dialog button handler that records a StatService event for the confirm choice and then opens
 * VipOpenActivity from the chat activity.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.vip.VipOpenActivity;

final class VipOpenClickListener implements DialogInterface.OnClickListener {

	final ChatActivity activity;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		StatService.onEvent(activity, "约吧-密语开通弹框确认", "YueBaActivity-MiyuViptankuangQueRen", 1);
		VipOpenActivity.start(activity);
	}

	VipOpenClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}
}
