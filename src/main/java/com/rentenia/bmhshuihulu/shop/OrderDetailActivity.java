/*
 * Shows one order, keyed by the "orderNo" extra. The screen wires its confirm, finish and track
 * buttons to listener classes that are each given this activity. It then fetches the order through
 * refreshOrder. The fields are package-private so that those listeners, OrderDetailCallBack and
 * OrderGoodsBinder (through callBack.activity.orderId) can read and fill them.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;

/**
 * 订单详情 of the order "orderNo": its goods, total, state and waybill (OrderDetailCallBack); a
 * shipped order can be confirmed as received, its logistics shown and the screen closed.
 */
public class OrderDetailActivity extends Activity {
    /** The order number. */
    String orderId;
    /**
     * Package-private views and helpers shared with the callback and listeners that fill and drive
     * this screen.
     */
    LayoutInflater inflater;
    Context context;
    ViewGroup goodsContainer;
    TextView totalText, statusText, waybillText;
    View confirmButton, finishButton, trackButton, trackContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        orderId = getIntent().getStringExtra("orderNo");
        inflater = getLayoutInflater();
        // The activity itself, kept as a Context for the classes that receive this activity.
        context = this;
        goodsContainer = (ViewGroup) findViewById(R.id.order_detail_goods);
        totalText = (TextView) findViewById(R.id.order_detail_total);
        statusText = (TextView) findViewById(R.id.order_detail_status);
        waybillText = (TextView) findViewById(R.id.order_detail_waybill);
        confirmButton = findViewById(R.id.order_detail_confirm);
        finishButton = findViewById(R.id.order_detail_finish);
        trackButton = findViewById(R.id.order_detail_track);
        // Container for the logistics part, separate from trackButton, which TrackClickListener
        // handles.
        trackContainer = findViewById(R.id.mall_order_detail_linearLayout_track);
        confirmButton.setOnClickListener(new ConfirmReceiptClickListener(this));
        finishButton.setOnClickListener(new FinishClickListener(this));
        trackButton.setOnClickListener(new TrackClickListener(this));
        refreshOrder();
    }

    /**
     * Empties the goods rows, then asks the server for the order again. OrderDetailCallBack gets
     * this activity to fill the screen from the reply. onCreate calls this once, and the method is
     * package-private so other classes in the package can refresh the screen too.
     */
    void refreshOrder() {
        goodsContainer.removeAllViews();
        ApiClient.getInstance().getOrderDetail(orderId, new OrderDetailCallBack(this));
    }
}
