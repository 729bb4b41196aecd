/*
 * Keeps the tab strip in step with the topic pager. On each selection it refreshes an expired list
 * page, resets the previously highlighted tab and highlights the new one. It then scrolls the
 * strip and stores the selected index as the menu group's tag, which the next call reads as the
 * old tab.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.DensityUtil;

final class TopicListPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicListActivity activity;

    TopicListPageChangeListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        if (activity.pagerAdapter != null) {
            // The position is reduced modulo the fragment count; for example, 7 with 5 pages
            // becomes 2.
            position = position % activity.pagerAdapter.getCount();

            if (TopicListActivity.fragments.get(position) instanceof TopicListPageView) {
                TopicListPageView page = (TopicListPageView) TopicListActivity.fragments.get(position);

                if (page.isContentExpired()) {
                    page.postRefresh();
                }
            }

            // No tag yet means nothing was selected before, so the first tab is reset as the old
            // one.
            int oldPosition = activity.menuGroup.getTag() != null ? Integer.parseInt(activity.menuGroup.getTag().toString()) : 0;
            RadioButton oldButton = (RadioButton) activity.menuGroup.getChildAt(oldPosition);
            oldButton.setBackgroundResource(R.drawable.transparent);
            oldButton.setTextColor(Color.BLACK);

            RadioButton currentButton = (RadioButton) activity.menuGroup.getChildAt(position);
            if (currentButton.getText().toString().trim().equals("有声有色")) {
                currentButton.setBackgroundResource(R.drawable.vip1);
            } else {
                currentButton.setBackgroundResource(R.drawable.mall_buttom_s);
            }
            currentButton.setTextColor(Color.rgb(235, 18, 100));
            // The scroll offset is one tab width less than the position: position 3 gives 2 ×
            // dip2px(100), and position 0 gives a negative offset.
            int scrollX = (position - 1) * DensityUtil.dip2px(100.0F);
            activity.menuScroll.smoothScrollTo(scrollX, 0);
            activity.menuGroup.setTag(position);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
