/*
 * Handles a tap on an order row. In edit mode it toggles the order's Checked flag, marks the order
 * Changed and keeps the activity's checkedCount in step; otherwise it opens OrderDetailActivity
 * with the order number. Either way the delete button label is refreshed.
 */
package com.rentenia.bmhshuihulu.shop;

import android.os.Bundle;
import android.view.View;

final class OrderItemClickListener implements View.OnClickListener {
    final OrderItemBinder binder;
    final OrderEntity entity;

    OrderItemClickListener(OrderItemBinder orderItemBinder, OrderEntity orderEntity) {
        binder = orderItemBinder;
        entity = orderEntity;
    }

    @Override
    public final void onClick(View v) {
        if (binder.activity.editMode) {
            entity.Checked = !entity.Checked;
            entity.Changed = true;
            binder.activity.adapter.notifyDataSetChanged();
            if (entity.Checked) {
                binder.activity.checkedCount++;
            } else {
                binder.activity.checkedCount--;
            }
        } else {
            Bundle params = new Bundle();
            params.putString("orderNo", entity.OrderNo);
            binder.activity.openActivity(OrderDetailActivity.class, params);
        }
        // Example: a checkedCount of 2 gives "确认删除(2)"; at 0 the count is left off.
        binder.activity.deleteButton.setText("确认删除" + (binder.activity.checkedCount > 0 ? "(" + binder.activity.checkedCount + ")" : ""));
    }
}
