package com.rentenia.bmhshuihulu.regist_new;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

	final RegisterQq2Activity activity;

	ReloadClickListener(final RegisterQq2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Every button reloads, because which is not checked.
		activity.reload();
	}
}
