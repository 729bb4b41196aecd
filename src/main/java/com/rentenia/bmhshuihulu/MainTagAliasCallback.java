package com.rentenia.bmhshuihulu;

import cn.jpush.android.api.TagAliasCallback;

import com.rentenia.tools.ConnectivityUtil;

import java.util.Set;

final class MainTagAliasCallback implements TagAliasCallback {
	final MainActivity activity;

	MainTagAliasCallback(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void gotResult(final int code, final String alias,
			final Set<String> tags) {
		switch (code) {
		case 6002:
			// retry setting the alias later when the network is up
			if (ConnectivityUtil.isNetworkAvailable(activity)) {
				App.initPush();
				App.mainHandler.postDelayed(new TagAliasRetryTask(this), 6000);
			}
			break;
		default:
			break;
		}
	}
}
