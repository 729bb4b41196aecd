/*
 * Recalculates the order in CreateOrderActivity whenever the compound button it is attached to
 * changes state; the new checked value itself is not used.
 */
package com.rentenia.bmhshuihulu.shop;

import android.widget.CompoundButton;

final class CreateOrderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CreateOrderActivity activity;

    CreateOrderCheckListener(CreateOrderActivity createOrderActivity) {
        activity = createOrderActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.recalculate();
    }
}
