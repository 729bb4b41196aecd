/*
 * Click handler that queries the logistics for the activity's order id. TrackCallBack reads the
 * activity back through this listener to fill the track list.
 */
package com.rentenia.bmhshuihulu.shop;

import android.view.View;

import com.rentenia.bmhshuihulu.net.ApiClient;

final class TrackClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
	TrackClickListener(OrderDetailActivity orderDetailActivity) {
		activity = orderDetailActivity;
	}

	@Override
	public final void onClick(View v) {

		ApiClient.getInstance().queryLogistics(activity.orderId,
				new TrackCallBack(this));

	}
}
