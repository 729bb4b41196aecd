/*
 * Confirm button of RegisterWeibo's gender dialog; a tap calls submitRegistration, which shows a
 * progress dialog and sends the form.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.DialogInterface;

final class SubmitClickListener implements DialogInterface.OnClickListener {
	final RegisterWeibo	weibo;

	SubmitClickListener(RegisterWeibo registerWeibo) {
		weibo = registerWeibo;
	}

	public final void onClick(DialogInterface dialogInterface, int which) {
		weibo.submitRegistration();
	}
}
