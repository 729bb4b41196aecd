/*
 * Closes the ToastUtil dialog it was built with when a dialog button is clicked; the clicked
 * DialogInterface, the which index and the stored activity are not used in onClick.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final RegisterQq2Activity activity;
	final ToastUtil dialog;

	DismissDialogListener(final RegisterQq2Activity activity, final ToastUtil dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		this.dialog.dismiss();
	}
}
