package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.View;

/**
 * A hot word in the popup searches that word (the view's tag); HotWord2..6ClickListener are the
 * same for the other five.
 */
class HotWord1ClickListener implements View.OnClickListener {

	final RecommClassFregment fregment;

	HotWord1ClickListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onClick(View view) {
		Object word = view.getTag();
		// A view without a tag does nothing, and the popup stays open.
		if (word == null) {
			return;
		}
		fregment.hotWordPopup.dismiss();
		RecommProList.start(fregment.getActivity(), word.toString(), "0");
	}
}
