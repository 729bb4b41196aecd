package com.rentenia.bmhshuihulu.chat.group;

import android.view.View;

final class JoinSuccessClickListener implements View.OnClickListener {
	final JoinGroupCallBack owner;

	JoinSuccessClickListener(JoinGroupCallBack owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Acknowledging the submitted application closes the activity that made the join request.
		owner.request.activity.finish();
	}
}
