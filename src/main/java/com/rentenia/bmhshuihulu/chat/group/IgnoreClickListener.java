/*
 * Dialog cancel-button handler for the prompt that JoinGroupCallBack shows when a join is refused;
 * its click body is empty, so it adds no action of its own.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final JoinGroupCallBack callBack;

	IgnoreClickListener(JoinGroupCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
