/*
 * ViewBinder for the goods rows of an order's detail, made by OrderDetailCallBack with the order
 * status and the row maps. For each row it shows or hides a review button and tags it with that
 * row's ItemId. Tapping the button opens OrderProductPostActivity for this order and that item.
 */
package com.rentenia.bmhshuihulu.shop;

import android.view.View;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ViewBinder;
import com.rentenia.tools.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * Binds a goods row of the order detail; the goods of a completed order (status 4) can be reviewed.
 */
final class OrderGoodsBinder implements ViewBinder, View.OnClickListener {
    /**
     * Gives access to the detail activity, whose orderId the review screen needs.
     */
    final OrderDetailCallBack callBack;
    final int orderStatus;
    final List<Map<String, Object>> content;

    OrderGoodsBinder(OrderDetailCallBack callBack, int orderStatus, List<Map<String, Object>> content) {
        this.callBack = callBack;
        this.orderStatus = orderStatus;
        this.content = content;
    }

    @Override
    public void bindText(View view, String value) {
    }

    @Override
    public boolean canBind(ViewHolder holder, Object data) {
        // Claims every row, so bindItem runs for each position.
        return true;
    }

    @Override
    public void bindItem(ViewHolder holder, View itemView, Object data, int position) {
        View review = holder.getView(R.id.order_goods_review);
        // Only status 4 shows the review button; any other status hides it with GONE, so it takes
        // no space.
        review.setVisibility(orderStatus == 4 ? View.VISIBLE : View.GONE);
        // The tag is the ItemId of the map at this position in content, so content must line up
        // with the adapter positions.
        review.setTag(content.get(position).get("ItemId"));
        review.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads the tag back as a String and parses it to the int item id that
        // OrderProductPostActivity.start expects.
        OrderProductPostActivity.start(callBack.activity, callBack.activity.orderId, Integer.parseInt((String) v.getTag()));
    }
}
