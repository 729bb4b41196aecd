/*
 * Button handler for the join-submitted confirmation; it finishes the activity that made the join
 * request.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.view.View;

final class JoinSuccessClickListener implements View.OnClickListener {
	final JoinGroupCallBack callBack;

	JoinSuccessClickListener(JoinGroupCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public final void onClick(View v) {
		callBack.request.activity.finish();
	}
}
