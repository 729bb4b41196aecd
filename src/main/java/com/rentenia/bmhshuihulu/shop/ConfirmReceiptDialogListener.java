/*
 * Handles the confirm choice of the receipt dialog by sending a confirm-receipt request for the
 * activity's order id. ConfirmReceiptCallBack reads the activity back through this listener.
 */
package com.rentenia.bmhshuihulu.shop;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.net.ApiClient;

final class ConfirmReceiptDialogListener implements
		DialogInterface.OnClickListener {
    final ConfirmReceiptClickListener listener;
	ConfirmReceiptDialogListener(ConfirmReceiptClickListener confirmReceiptClickListener) {
		listener = confirmReceiptClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ApiClient.getInstance().confirmReceipt(listener.activity.orderId,
				new ConfirmReceiptCallBack(this));
	}
}
