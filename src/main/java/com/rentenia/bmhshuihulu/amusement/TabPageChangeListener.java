/*
 * Keeps the tab strip in step with the pager. On each selection it resets the previously
 * highlighted radio button, highlights the new one, and scrolls the strip.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.DensityUtil;

/**
 * desc：切换
 * */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    /**当前位置*/
    private int currentPosition;
    
    /** 滑动标签页*/
    final SlidingTabView tabView;

    TabPageChangeListener(SlidingTabView tabView) {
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

        // Child indexes of radioGroup must match page positions and be RadioButtons, or the cast
        // fails.
        RadioButton radioButton = (RadioButton) this.tabView.radioGroup.getChildAt(this.currentPosition);
        radioButton.setBackgroundResource(R.drawable.transparent);
        radioButton.setTextColor(Color.BLACK);
        this.currentPosition = position;
        RadioButton selectedRadioButton = (RadioButton) this.tabView.radioGroup.getChildAt(this.currentPosition);
        selectedRadioButton.setBackgroundResource(R.drawable.mall_buttom_s);
        selectedRadioButton.setTextColor(0xffeb1264);
        // This keeps one 100dp tab to the left of the selected one. For example, position 3
        // scrolls to 2 × dip2px(100) pixels.
        this.tabView.tabScroll.smoothScrollTo((position - 1) * DensityUtil.dip2px(100.0F), 0);
    }
}
