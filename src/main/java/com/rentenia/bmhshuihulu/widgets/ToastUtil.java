package com.rentenia.bmhshuihulu.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.rentenia.bmhshuihulu.App;

/**
 * Toasts (static, usable from any thread) and the app's message/confirm dialogs. An instance is a
 * two-button dialog built with the setters and then shown.
 */
public class ToastUtil {

	private final Activity activity;
	private String message;
	private String cancelText = "取消";
	private String confirmText = "确定";
	private DialogInterface.OnClickListener cancelListener;
	private DialogInterface.OnClickListener confirmListener;
	private AlertDialog dialog;

	/**
	 * Shows a short toast with the application context. Calls from other threads are posted to
	 * the main thread.
	 */
	public static void show(final String msg) {
		// Toast.makeText needs a thread with a looper, so only the main thread shows the toast
		// directly and every other thread posts it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
		} else {
			App.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Same job as show.
	 */
	public static void showToast(String msg) {
		show(msg);
	}

	/**
	 * Yes/no question: ok on "确定", cancel on "取消".
	 */
	public static void showDialog(Activity activity, String msg, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("确定", ok)
				.setNegativeButton("取消", cancel).show();
	}

	/**
	 * One-button message dialog; the listener runs when the button is pressed and the dialog
	 * closes.
	 */
	public static void showDialog(Activity activity, String title, String msg, String button,
			final View.OnClickListener listener) {
		AlertDialog d = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// which is the positive button here, so the listener receives that
							// Button as its view.
							listener.onClick(((AlertDialog) dialog).getButton(which));
						}
					}
				}).create();
		// Back and outside taps cannot close this dialog, so it only closes through the button,
		// which is when the listener gets its chance to run.
		d.setCancelable(false);
		d.show();
	}

	/**
	 * Confirmation: the listener runs on "确定"; "取消" only closes the dialog.
	 */
	public static void showConfirm(Activity activity, String msg, DialogInterface.OnClickListener confirm) {
		// With a null cancel listener the "取消" button still closes the dialog but runs no code.
		showDialog(activity, msg, confirm, null);
	}

	/**
	 * Confirmation with own button texts: cancelText/cancel on the left button, confirmText/confirm
	 * on the right one.
	 */
	public static void showConfirmDialog(Activity activity, String msg, String cancelText, String confirmText,
			DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton(confirmText, confirm)
				.setNegativeButton(cancelText, cancel).show();
	}

	/**
	 * Message with a single "确定" button; the listener may be null.
	 */
	public static void showAlert(Activity activity, String msg, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(msg).setPositiveButton("确定", ok).show();
	}

	/**
	 * Nothing is shown until show(); the button texts start as "取消" and "确定".
	 */
	public ToastUtil(Activity activity) {
		this.activity = activity;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}

	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}

	public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	/**
	 * Each call builds a new dialog and replaces the stored one, so dismiss() only reaches the
	 * most recent dialog.
	 */
	public void show() {
		dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(message)
				.setPositiveButton(confirmText, confirmListener).setNegativeButton(cancelText, cancelListener).create();
		dialog.show();
	}

	/**
	 * Does nothing when show() was never called or the dialog has already closed.
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
