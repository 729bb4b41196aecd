/*
 * Click handler given to the receipt confirmation dialog next to the confirm handler. It does
 * nothing, so choosing it sends no receipt request.
 */
package com.rentenia.bmhshuihulu.shop;

import android.content.DialogInterface;

final class CancelDialogListener implements
		DialogInterface.OnClickListener {
    final ConfirmReceiptClickListener listener;
	CancelDialogListener(ConfirmReceiptClickListener confirmReceiptClickListener) {
		listener = confirmReceiptClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 取消什么也不做
	}
}
