package com.rentenia.bmhshuihulu;

final class WelcomeRefreshTask implements Runnable {
	final WelcomePostTask parent;

	WelcomeRefreshTask(final WelcomePostTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.activity.startLoading();
	}
}
