/*
 * Decides, per scroll step, whether a drag is horizontal and tells the pager's scroll and list
 * parents whether they may intercept touches. Its return value feeds InterceptViewPager's
 * intercept decision.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * desc：侦听scroll
 * */
final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**处理嵌套滑动的viewpager*/
    final InterceptViewPager pager;

    ScrollGestureListener(InterceptViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean horizontal = true;
        // Ties count as horizontal. For example, distanceX 12 and distanceY 5 blocks the parents
        // and returns true; distanceX 3 and distanceY 9 lets them intercept and returns false.
        if (Math.abs(distanceX) >= Math.abs(distanceY)) {
            // 水平运动 requestDisallowInterceptTouchEvent(true):Viewpager优先滑动
            if (pager.scrollParent != null) {
                pager.scrollParent.requestDisallowInterceptTouchEvent(horizontal);
            }
            if (pager.listParent != null)
                pager.listParent.requestDisallowInterceptTouchEvent(horizontal);
            horizontal = true;
        } else {
            horizontal = false;
            if (this.pager.scrollParent != null) {
                this.pager.scrollParent.requestDisallowInterceptTouchEvent(horizontal);
            }
            if (this.pager.listParent != null)
                this.pager.listParent.requestDisallowInterceptTouchEvent(horizontal);
        }
        return horizontal;
    }
}
