/*
 * Serves MallTabView's fragment list to the pager, read live at each call. FragmentPagerAdapter
 * calls getItem only for a position whose fragment the manager does not already hold.
 */
package com.rentenia.bmhshuihulu.mall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the mall tabs, read from MallTabView.fragments.
 */
final class MallPagerAdapter extends FragmentPagerAdapter {

	final MallTabView tabView;

	MallPagerAdapter(MallTabView tabView, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.tabView = tabView;
	}

	@Override
	public final int getCount() {
		return tabView.fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return tabView.fragments.get(position);
	}
}
