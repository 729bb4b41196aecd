/*
 * Dialog button listener that makes the QQ registration activity submit the registration through
 * submitRegistration.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.DialogInterface;

final class QqSubmitClickListener implements DialogInterface.OnClickListener {

	final RegisterQq2Activity activity;

	QqSubmitClickListener(final RegisterQq2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Every button submits, because which is not checked.
		activity.submitRegistration();
	}
}
