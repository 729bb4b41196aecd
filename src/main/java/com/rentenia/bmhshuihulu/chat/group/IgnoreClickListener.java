package com.rentenia.bmhshuihulu.chat.group;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final JoinGroupCallBack owner;

	IgnoreClickListener(JoinGroupCallBack owner) {
		this.owner = owner;
	}

	/**
	 * Does nothing, so choosing to ignore leaves the activity as it is.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
