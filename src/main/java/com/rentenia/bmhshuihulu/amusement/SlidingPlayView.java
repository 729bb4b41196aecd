package com.rentenia.bmhshuihulu.amusement;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.rentenia.bmhshuihulu.aiba.ImageRequestListener;

import java.util.ArrayList;

/**
 * desc：自动轮播图
 * Pages (playViews) in an InterceptViewPager; SlidingPlayHandler steps them back and forth every
 * 5 s while autoPlay is set. Nothing in the tree creates one: the tabs' banner is
 * viewpager.weight.AdvertisementLayout, and SlidingPlayListener has no method a tap could call.
 */
public class SlidingPlayView extends LinearLayout {
    /**点击回调*/
    SlidingPlayListener slidingPlayListener;
    /**触摸回调*/
    ImageRequestListener imageRequestListener;
    /**当前页*/
    int currentIndex = 0;
    /**轮播方向：0 向后，-1 向前*/
    int direction = 0;
    /**是否自动轮播*/
    boolean autoPlay = false;
    /**轮播页*/
    ArrayList<View> playViews = new ArrayList<View>();
    InterceptViewPager viewPager;
    Handler handler;
    Runnable playRunnable;

    /**
     * Only a Context constructor, so the view cannot be inflated from a layout file and has to be
     * built in code.
     */
    public SlidingPlayView(Context context) {
        super(context);
        viewPager = new InterceptViewPager(this, context);
        viewPager.setAdapter(new BannerPagerAdapter(context, playViews));
        viewPager.setOnPageChangeListener(new SlidingPageChangeListener(this));
        handler = new SlidingPlayHandler(this);
        playRunnable = new SlidingPlayRunnable(this);
        // The pager fills this view; the banner's size comes from the layout params this view is
        // given.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Keeps currentIndex on the page the pager shows, for the click listener. */
    void updateIndicator() {
        currentIndex = viewPager.getCurrentItem();
    }

    /** SlidingPlayListener declares no method, so there is no one to tell about a scroll. */
    void handlePageScrolled() {
    }

    /** SlidingPlayListener declares no method, so there is no one to tell about a new page. */
    void handlePageSelected() {
    }
}
