package com.rentenia.bmhshuihulu.amusement;

import android.view.View;

/**
 * desc：侦听点击
 * */
final class TabClickListener implements View.OnClickListener {
    /**滑动标签view*/
    final SlidingTabView tabView;
    
    TabClickListener(SlidingTabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onClick(View view) {
        // The tab's tag is its page index, and it drives this tab view's pager.
        int position = (Integer) view.getTag();
        tabView.viewPager.setCurrentItem(position);
    }
}
