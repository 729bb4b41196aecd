/*
 * Runnable posted by SearchUserActivity that calls its toggleKeyboard(true) when it runs, asking
 * for the soft keyboard on the search field.
 */
package com.rentenia.bmhshuihulu.search;

final class ShowKeyboardRunnable implements Runnable {

	final SearchUserActivity activity;

	ShowKeyboardRunnable(SearchUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.toggleKeyboard(true);
	}
}
