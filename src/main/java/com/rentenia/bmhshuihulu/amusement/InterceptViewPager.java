/*
 * A ViewPager for use inside scrolling parents. It takes over a touch stream only when both its
 * own interception logic and a ScrollGestureListener judge the scroll to be horizontal.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * desc：处理嵌套滑动的viewpager
 * */
public final class InterceptViewPager extends ViewPager {
    /**手势触发器*/
    private GestureDetector gestureDetector;
    ScrollView scrollParent;
    ListView listParent;
    final SlidingPlayView owner;

    public InterceptViewPager(SlidingPlayView owner, Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(new ScrollGestureListener(this));
        this.owner = owner;
        setFadingEdgeLength(0);
    }

    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // Because of the short-circuit &&, the gesture detector only sees events that ViewPager
        // itself already wanted to intercept.
        if (super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev))
            intercept = true;
        return intercept;
    }
}
