/*
 * Runs one pay-status query: each run asks the server about the activity's orderNo and hands the
 * reply to a new OrderStatusCallBack.
 */
package com.rentenia.bmhshuihulu.shop;

import com.rentenia.bmhshuihulu.net.ApiClient;

	final class PollOrderRunnable implements Runnable {
	    final CreateOrderActivity activity;
		PollOrderRunnable(CreateOrderActivity createOrderActivity) {
			activity = createOrderActivity;
		}

		@Override
		public final void run() {
			ApiClient.getInstance().queryPayStatus(activity.orderNo, activity,
					new OrderStatusCallBack(this));
		}
	}
