/*
 * Click handler for MallProBaseFragment's network banner button; it opens NetWorkSetActivity from
 * that fragment's host activity.
 */
package com.rentenia.bmhshuihulu.mall;

import android.view.View;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;

final class ProNetworkSettingsClickListener implements android.view.View.OnClickListener {

	private final MallProBaseFragment owner;
	

	ProNetworkSettingsClickListener(MallProBaseFragment mallProBaseFragment) {
		this.owner = mallProBaseFragment;
	}

	@Override
	public final void onClick(View v) {
		NetWorkSetActivity.start(owner.getActivity());
	}

}
