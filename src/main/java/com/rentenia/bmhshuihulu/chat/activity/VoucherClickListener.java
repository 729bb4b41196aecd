/*
 * Dialog button handler that opens VoucherCenterActivity and then logs a StatService event, so it
 * navigates before it logs.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.vouchercenter.VoucherCenterActivity;

final class VoucherClickListener implements DialogInterface.OnClickListener {
	final ChatActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		VoucherCenterActivity.start(activity);
		StatService.onEvent(activity, "通过约吧跳转到充值页面次数", "VoucherCenterActivity-YueBa", 1);
	}

	 VoucherClickListener(ChatActivity activity) {
		super();
		this.activity = activity;
	}
}
