package com.rentenia.bmhshuihulu.mall;

import android.view.View;

/**
 * A mall tab button shows its page; the button's tag is the page index.
 */
final class TabClickListener implements View.OnClickListener {

	final MallTabView tabView;

	TabClickListener(MallTabView tabView) {
		this.tabView = tabView;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be an Integer page index; any other tag throws here.
		tabView.viewPager.setCurrentItem(((Integer) view.getTag()).intValue());
	}
}
