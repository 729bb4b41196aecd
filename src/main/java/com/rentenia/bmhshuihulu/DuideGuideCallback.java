package com.rentenia.bmhshuihulu;

import com.baidu.mobstat.StatService;

final class DuideGuideCallback implements GuideCallback {
	final DuideActivity activity;

	DuideGuideCallback(final DuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinished() {
		StatService.onEvent(activity, "注册-引导图2立即体验",
				"Reg-YinDaoTu2", 1);
		activity.finish();
	}
}
