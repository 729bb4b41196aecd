/*
 * Posts a text review for one bought item. The item is given by the "orderNo" and "itemId" extras
 * that start() puts into the Intent. Pressing submit shows a loading dialog and sends the review,
 * and OrderPostCallback handles the answer with this activity.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

/**
 * 评价 of a bought goods (extras orderNo, itemId); the review shows on the product's detail.
 */
public class OrderProductPostActivity extends Activity implements View.OnClickListener {
    private EditText contentEdit;

    /**
     * Entry point used by OrderGoodsBinder; the extras it sets are the only input of this screen.
     */
    static void start(Activity activity, String orderNo, int itemId) {
        activity.startActivity(new Intent(activity, OrderProductPostActivity.class).putExtra("orderNo", orderNo)
                .putExtra("itemId", itemId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_post_activity);
        contentEdit = (EditText) findViewById(R.id.order_post_content);
        findViewById(R.id.order_post_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // OrderPostCallback is handed this activity, which it can use when the answer arrives.
        LoadingDialog.show(this);
        // The extras are read at submit time; a missing itemId is sent as 0.
        ApiClient.getInstance().postOrderReview(getIntent().getStringExtra("orderNo"),
                getIntent().getIntExtra("itemId", 0), contentEdit.getText().toString(), new OrderPostCallback(this));
    }
}
