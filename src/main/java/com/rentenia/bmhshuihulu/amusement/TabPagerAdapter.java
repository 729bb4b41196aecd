/*
 * A fragment pager adapter that reads its count and pages from the tab view's fragments list each
 * time it is asked.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * desc：标签适配器
 * */
final class TabPagerAdapter extends FragmentPagerAdapter {
    /**滑动标签*/
    final SlidingTabView tabView;

    public TabPagerAdapter(SlidingTabView tabView, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.tabView = tabView;
    }

    @Override
    public final int getCount() {
        return this.tabView.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position has already been
        // added to the FragmentManager.
        return this.tabView.fragments.get(position);
    }
}
