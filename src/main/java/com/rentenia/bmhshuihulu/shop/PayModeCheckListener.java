/*
 * Forwards every checked-state change of a payment option to the activity's updatePayMode,
 * ignoring which button changed and its new state.
 */
package com.rentenia.bmhshuihulu.shop;

import android.widget.CompoundButton;

/**
 * 选择支付方式的监听器
 */
final class PayModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CreateOrderActivity activity;

	PayModeCheckListener(CreateOrderActivity createOrderActivity) {
		activity = createOrderActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.updatePayMode();
	}
}
