/*
 * Click listener whose onClick is empty. It is used as the confirm action of the user-not-found
 * dialog, so pressing confirm runs no extra code.
 */
package com.rentenia.bmhshuihulu.search;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	final SearchUserActivity activity;

	EmptyClickListener(SearchUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
