/*
 * Click handler for BaseAction's network banner button; it opens NetWorkSetActivity from the
 * fragment's host activity.
 */
package com.rentenia.bmhshuihulu.mall;

import android.view.View;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;

final class NetworkSettingsClickListener implements android.view.View.OnClickListener {

	private final BaseAction owner;

	NetworkSettingsClickListener(BaseAction action) {
		this.owner = action;
	}

	@Override
	public final void onClick(View v) {
		NetWorkSetActivity.start(owner.getActivity());
	}

}
