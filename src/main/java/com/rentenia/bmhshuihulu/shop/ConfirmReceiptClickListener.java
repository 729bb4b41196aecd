/*
 * Opens a confirm dialog on click. Both dialog listeners hold this listener so they can reach the
 * order detail activity and its order id.
 */
package com.rentenia.bmhshuihulu.shop;

import android.view.View;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

final class ConfirmReceiptClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
	ConfirmReceiptClickListener(OrderDetailActivity orderDetailActivity) {
		activity = orderDetailActivity;
	}

	@Override
	public final void onClick(View v) {
		ToastUtil.showConfirmDialog(activity, "亲，已确认收到你选购的商品？", "未收到", "确认",
				new ConfirmReceiptDialogListener(this),
				new CancelDialogListener(this));

	}
}
