package com.rentenia.bmhshuihulu;

final class WelcomePostTask implements Runnable {
	final WelcomeActivity activity;

	WelcomePostTask(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		App.mainHandler.post(new WelcomeRefreshTask(this));
	}
}
