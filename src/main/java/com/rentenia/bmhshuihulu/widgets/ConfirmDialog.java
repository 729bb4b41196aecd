package com.rentenia.bmhshuihulu.widgets;

import android.app.Activity;
import android.view.View;

/**
 * One-button message dialog (same job as the five-argument {@link ToastUtil#showDialog}).
 */
public class ConfirmDialog {

	public static void show(Activity activity, String title, String msg, String button, View.OnClickListener listener) {
		// All arguments are passed through unchanged.
		ToastUtil.showDialog(activity, title, msg, button, listener);
	}
}
