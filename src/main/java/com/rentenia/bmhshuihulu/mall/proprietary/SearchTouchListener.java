package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the search box shows the hot-word popup; the box still takes the touch.
 */
final class SearchTouchListener implements View.OnTouchListener {

	private final RecommClassFregment fregment;

	SearchTouchListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_UP shows the popup, so one tap opens it once, not once per move event.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			fregment.showHotWordPopup();
		}
		return false;
	}
}
