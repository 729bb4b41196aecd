package com.rentenia.bmhshuihulu.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Busy dialog of the registration submit, kept apart from {@link LoadingDialog} so that closing one
 * does not close the other.
 */
public class SubmittingDialog {

	private static ProgressDialog dialog;

	public static void show(Activity activity) {
		// As in LoadingDialog, only one dialog is kept, and the open one is closed first.
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("正在提交...");
		// Not cancelable, so the back key cannot close it while the submit runs; only dismiss()
		// does.
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the owning activity may already be gone
			}
			dialog = null;
		}
	}
}
