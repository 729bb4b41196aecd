/*
 * Triggers one carousel step by sending message 0 to the sliding play view's handler, but only
 * once that view has a viewPager.
 */
package com.rentenia.bmhshuihulu.amusement;

/**
 * desc：轮播
 * */
final class SlidingPlayRunnable implements Runnable {
    /**轮播*/
    final SlidingPlayView slidingPlayView;

    SlidingPlayRunnable(SlidingPlayView slidingPlayView) {
        this.slidingPlayView = slidingPlayView;
    }

    public final void run() {
        if (this.slidingPlayView.viewPager != null)
            this.slidingPlayView.handler.sendEmptyMessage(0);
    }
}
