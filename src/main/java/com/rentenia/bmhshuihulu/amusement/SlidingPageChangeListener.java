/*
 * Forwards pager events to the sliding play view: each scroll step calls handlePageScrolled, and
 * each selection updates the indicator before calling handlePageSelected. Scroll state changes are
 * ignored.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.support.v4.view.ViewPager;

/**
 * desc：切换页
 * */
final class SlidingPageChangeListener implements ViewPager.OnPageChangeListener {
    /**轮播图*/
    final SlidingPlayView slidingPlayView;

    SlidingPageChangeListener(SlidingPlayView slidingPlayView) {
        this.slidingPlayView = slidingPlayView;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.slidingPlayView.handlePageScrolled();
    }

    @Override
    public final void onPageSelected(int index) {
        this.slidingPlayView.updateIndicator();
        this.slidingPlayView.handlePageSelected();
    }
}
