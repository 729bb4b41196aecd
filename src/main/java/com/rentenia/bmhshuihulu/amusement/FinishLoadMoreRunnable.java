/*
 * A Runnable that ends the fragment's load-more state, so that call can be posted and run later.
 */
package com.rentenia.bmhshuihulu.amusement;

final class FinishLoadMoreRunnable implements Runnable {
    /**玩游戏fragment*/
    final HaveAdvertisementFregment fragment;

    FinishLoadMoreRunnable(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        this.fragment.refreshView.finishLoadMore();
    }
}
