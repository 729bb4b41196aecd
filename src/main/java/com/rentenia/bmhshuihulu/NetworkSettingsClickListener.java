package com.rentenia.bmhshuihulu;

import android.content.DialogInterface;

/**
 * "Set up" button of {@link BaseActivity#showNetworkError()}: opens the network settings.
 */
final class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	NetworkSettingsClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		// The dialog and which are ignored, so settings open for whatever button this listener is
		// set on.
		NetWorkSetActivity.start(activity);
	}
}
