package com.rentenia.bmhshuihulu;

import android.view.View;

final class DuideCloseClickListener implements View.OnClickListener {
	final DuideActivity activity;

	DuideCloseClickListener(final DuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}

}
