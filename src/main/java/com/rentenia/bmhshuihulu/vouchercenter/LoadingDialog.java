package com.rentenia.bmhshuihulu.vouchercenter;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The busy dialog of a payment step, with its own message; the caller keeps it and dismisses it.
 */
public class LoadingDialog {
	/**
	 * Unlike widgets.LoadingDialog, nothing is kept here; each call makes a new dialog that only
	 * the returned object can close.
	 */
	public static ProgressDialog show(Activity activity, String msg) {
		return ProgressDialog.show(activity, null, msg);
	}
}
