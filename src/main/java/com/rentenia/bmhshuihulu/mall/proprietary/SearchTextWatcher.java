package com.rentenia.bmhshuihulu.mall.proprietary;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search box holds text. The change made by the clear button
 * itself only ends its clearing state.
 */
final class SearchTextWatcher implements TextWatcher {

	private final RecommClassFregment fregment;

	SearchTextWatcher(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The clear button's edit is skipped for one change and the flag is reset.
		if (fregment.clearingSearch) {
			RecommClassFregment.resetClearingSearch(fregment);
			return;
		}
		// Any text shows the button; an empty box hides it.
		fregment.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
