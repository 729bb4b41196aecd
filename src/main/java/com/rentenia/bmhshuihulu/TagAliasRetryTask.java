package com.rentenia.bmhshuihulu;

final class TagAliasRetryTask implements Runnable {
	final MainTagAliasCallback parent;

	TagAliasRetryTask(final MainTagAliasCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		parent.activity.setPushAlias();
	}
}
