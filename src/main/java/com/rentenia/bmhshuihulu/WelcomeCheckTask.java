package com.rentenia.bmhshuihulu;

import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;

final class WelcomeCheckTask implements Runnable {
	final WelcomeActivity activity;

	WelcomeCheckTask(final WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Logger.debug("获取:" + DisplayUtils.getRecordedScreenWidth());
		if (DisplayUtils.getRecordedScreenWidth() <= 0) {
			DisplayUtils.refresh();
			App.mainHandler.postDelayed(activity.focusRunnable, 100);
		} else {
			activity.startupCheck();
		}
	}
}
