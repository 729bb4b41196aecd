/*
 * Runnable that, when run, passes its RegisterEndActivity to the static
 * RegisterEndActivity.goNext, so that step can be posted or scheduled.
 */
package com.rentenia.bmhshuihulu.regist_new;

final class GoNextRunnable implements Runnable {
    private final RegisterEndActivity activity;

    GoNextRunnable(RegisterEndActivity registerEndActivity) {
	this.activity = registerEndActivity;
    }

    @Override
    public void run() {
	RegisterEndActivity.goNext(activity);
    }
}
