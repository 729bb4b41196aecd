/*
 * Click handler that finishes the order detail activity it was created with, ending that screen.
 */
package com.rentenia.bmhshuihulu.shop;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;

	FinishClickListener(OrderDetailActivity orderDetailActivity) {
	    activity = orderDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
