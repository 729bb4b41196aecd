/*
 * Links one tab button to its gift page: checking the tab makes the page visible and unchecking
 * makes it INVISIBLE. This listener never sets GONE, which is the state GiftBoxView creates pages
 * in.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * DESC  : 标签选中事件
 */
final class GiftTabCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final GiftBoxView giftBox;

    final View tabContent;

    GiftTabCheckedListener(GiftBoxView container, View tabContentView) {
        giftBox = container;
        tabContent = tabContentView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            tabContent.setVisibility(View.VISIBLE);
        } else {
            tabContent.setVisibility(View.INVISIBLE);
        }
    }
}
