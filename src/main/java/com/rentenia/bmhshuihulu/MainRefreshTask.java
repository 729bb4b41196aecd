package com.rentenia.bmhshuihulu;

final class MainRefreshTask implements Runnable {
	final MainActivity activity;

	MainRefreshTask(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshUnread();
	}
}
