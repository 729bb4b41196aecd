/*
 * Consumes an ACTION_OUTSIDE touch by closing the hot-word popup. Any other touch returns false,
 * so the popup's own views still receive it.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the hot-word popup closes it.
 */
final class HotWordTouchInterceptor implements View.OnTouchListener {

	private final RecommClassFregment fregment;

	HotWordTouchInterceptor(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			fregment.hotWordPopup.dismiss();
			return true;
		}
		return false;
	}
}
