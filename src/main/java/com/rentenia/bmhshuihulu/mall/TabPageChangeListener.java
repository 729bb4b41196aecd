package com.rentenia.bmhshuihulu.mall;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.DensityUtil;

/**
 * Keeps the tab strip in step with the pager: the shown page's button is highlighted and scrolled
 * into view.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	/**
	 * Starts at 0, so the first tab is taken as highlighted before any page change.
	 */
	private int currentPosition;

	final MallTabView tabView;

	TabPageChangeListener(MallTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// The previously selected button is reset before the new one is styled.
		RadioButton old = (RadioButton) tabView.tabGroup.getChildAt(currentPosition);
		old.setBackgroundResource(R.drawable.transparent);
		old.setTextColor(0xFF000000);
		currentPosition = position;
		RadioButton selected = (RadioButton) tabView.tabGroup.getChildAt(position);
		selected.setBackgroundResource(R.drawable.mall_buttom_s);
		selected.setTextColor(0xffeb1264);
		// tabs are 100dp wide; the selected one is kept one slot from the left edge
		tabView.tabScroll.smoothScrollTo((position - 1) * DensityUtil.dip2px(100), 0);
	}
}
