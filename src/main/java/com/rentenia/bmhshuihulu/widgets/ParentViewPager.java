package com.rentenia.bmhshuihulu.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Outer ViewPager that leaves a horizontal swipe to a pager inside it (e.g. the ad banner) as long
 * as that inner pager still has a page in the swipe direction.
 */
public class ParentViewPager extends ViewPager {

	public ParentViewPager(Context context) {
		super(context);
	}

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v != this && v instanceof ViewPager) {
			ViewPager child = (ViewPager) v;
			PagerAdapter adapter = child.getAdapter();
			// With no adapter or only one page, the default check decides.
			if (adapter != null && adapter.getCount() > 1) {
				int current = child.getCurrentItem();
				// dx > 0 is a swipe toward the previous page. For 3 pages at page 0, dx > 0 gives
				// false (the outer pager moves), and dx < 0 gives 0 < 2, so the inner pager keeps
				// the swipe.
				return dx > 0 ? current > 0 : current < adapter.getCount() - 1;
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
