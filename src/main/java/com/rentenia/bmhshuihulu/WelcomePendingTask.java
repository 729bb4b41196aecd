package com.rentenia.bmhshuihulu;

final class WelcomePendingTask implements Runnable {
	final WelcomeActivity activity;

	WelcomePendingTask(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.updatePending) {
			activity.navigateNext();
		}
	}
}
