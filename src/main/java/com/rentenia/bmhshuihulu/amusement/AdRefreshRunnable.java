package com.rentenia.bmhshuihulu.amusement;

final class AdRefreshRunnable implements Runnable {
    /**玩游戏fragment*/
    final HaveAdvertisementFregment fragment;

    AdRefreshRunnable(HaveAdvertisementFregment fragment) {
        this.fragment = fragment;
    }

    /**
     * When posted, this ends the load-more indicator.
     */
    public final void run() {
        this.fragment.refreshView.finishLoadMore();
    }
}
