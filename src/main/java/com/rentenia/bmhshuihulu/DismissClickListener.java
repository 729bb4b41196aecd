package com.rentenia.bmhshuihulu;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	DismissClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		try {
			dialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
