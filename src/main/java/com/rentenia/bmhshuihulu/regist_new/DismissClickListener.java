/*
 * Cancel button of RegisterWeibo's gender confirmation dialog: a tap only closes that dialog, so
 * nothing is submitted and the form stays open for edits.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final RegisterWeibo	weibo;
	final  ToastUtil	dialog;

	DismissClickListener(RegisterWeibo registerWeibo, ToastUtil confirmDialog) {
		weibo = registerWeibo;
		dialog = confirmDialog;
	}
	
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
	}
}
