package com.rentenia.bmhshuihulu.widgets;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The single app-wide busy dialog. show() replaces any dialog still open; dismiss() may be called
 * when none is showing.
 */
public class LoadingDialog {

	private static ProgressDialog dialog;

	public static void show(Activity activity) {
		// The open dialog is closed first, so no dialog is left without a reference.
		dismiss();
		dialog = new ProgressDialog(activity);
		dialog.setMessage("请稍后...");
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// the owning activity may already be gone
			}
			// Cleared even if dismiss threw, so the next call does not try that dialog again.
			dialog = null;
		}
	}

	/**
	 * Same as dismiss().
	 */
	public static void dismissLoading() {
		dismiss();
	}
}
