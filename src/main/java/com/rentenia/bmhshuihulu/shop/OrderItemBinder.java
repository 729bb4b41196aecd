/*
 * Binds one order row in OrderListActivity. It prefixes the price with a yuan sign, wraps the item
 * count in a label, shows the selection tick only in edit mode and colours price and status by
 * order state. It also attaches an OrderItemClickListener for the row's order, and canBind accepts
 * every row.
 */
package com.rentenia.bmhshuihulu.shop;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ViewBinder;
import com.rentenia.tools.ViewHolder;

final class OrderItemBinder implements ViewBinder {
    final OrderListActivity activity;

    OrderItemBinder(OrderListActivity orderListActivity) {
        activity = orderListActivity;
    }

    @Override
    public final void bindText(View view, String value) {
        // Example: value "25.5" on the price view becomes "￥25.5", and value "3" on the items view
        // becomes "|共计3款商品".
        if (view.getId() == R.id.mall_order_list_item_textView_price_text) {
            ((TextView) view).setText("￥" + value);
        }
        if (view.getId() == R.id.mall_order_list_item_textView_items_text) {
            ((TextView) view).setText("|共计" + value + "款商品");
        }
    }

    @Override
    public final boolean canBind(ViewHolder holder, Object data) {
        return true;
    }

    @Override
    public final void bindItem(ViewHolder holder, View convertView, Object data, int position) {
        ImageView imageView_check = (ImageView) holder.getView(R.id.mall_order_list_item_imageView_check);
        TextView tv_price = (TextView) holder.getView(R.id.mall_order_list_item_textView_price_text);
        TextView tv_status = (TextView) holder.getView(R.id.mall_order_list_item_textView_status_text);
        OrderEntity order = (OrderEntity) data;
        // A fresh listener is set on every bind because a recycled row view now shows a different
        // order.
        convertView.setOnClickListener(new OrderItemClickListener( this, order));
        if (activity.editMode) {
            imageView_check.setVisibility(View.VISIBLE);
            // The tick reflects the order's Checked flag, which OrderItemClickListener toggles
            // before it asks the adapter to redraw.
            imageView_check.setImageResource(order.Checked ? R.drawable.mall_order_list_item_selected : R.drawable.mall_order_list_item_unselected);
        } else {
            imageView_check.setVisibility(View.GONE);
        }
        // Only these four state strings change the colours; any other state leaves the views'
        // current colours as they are.
        if (order.OrderState.equals("处理中")) {
            tv_price.setTextColor(Color.RED);
            tv_status.setTextColor(Color.RED);
        }
        if (order.OrderState.equals("已发货")) {
            tv_price.setTextColor(Color.RED);
            tv_status.setTextColor(0xFF25AE5F);
        }
        if (order.OrderState.equals("已关闭")) {
            tv_price.setTextColor(0xFF999999);
            tv_status.setTextColor(0xFF999999);
        }
        if (order.OrderState.equals("已完成")) {
            tv_price.setTextColor(0xFF999999);
            tv_status.setTextColor(0xFF1A81CA);
        }
    }
}
