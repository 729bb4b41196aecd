/*
 * A ViewPager adapter that pages through a list of views built ahead of time. It adds each view to
 * the pager when shown and removes it when destroyed.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * desc：轮播图viewpagerAdapter
 * */
public final class BannerPagerAdapter extends PagerAdapter {
    /**轮播图*/
    private ArrayList<View> views = null;
    /*views的的Cache*/
    private HashMap<Integer, View> viewCache = null;
    /**上下文*/
    private Context context;

    public BannerPagerAdapter(Context context, ArrayList<View> list) {
        this.context = context;
        // The caller's list is kept as is, so getCount always reflects its current size.
        this.views = list;
        viewCache = new HashMap<Integer, View>();
    }

    @Override
    public final void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    @Override
    public final int getCount() {
        return views.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, so changes to the list show up.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        // A view can have only one parent, so destroyItem must have removed it before this page is
        // added again.
        View imageview = views.get(position);
        ((ViewPager) view).addView(imageview);
        return imageview;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
