package com.rentenia.bmhshuihulu.mall.proprietary;

import android.widget.PopupWindow;

import com.rentenia.bmhshuihulu.R;

/**
 * When the hot-word popup closes, the search box gets its plain background back.
 */
final class HotWordDismissListener implements PopupWindow.OnDismissListener {

	private final RecommClassFregment fregment;

	HotWordDismissListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onDismiss() {
		// Runs however the popup closes, including when a hot word was tapped.
		fregment.searchInput.setBackgroundDrawable(fregment.getResources().getDrawable(R.drawable.so_mall));
	}
}
