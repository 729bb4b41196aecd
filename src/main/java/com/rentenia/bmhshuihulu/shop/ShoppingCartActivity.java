/*
 * Cart screen over ShoppingCartAdapter. Delete removes the checked rows and shows the new total.
 * Checkout passes the adapter's checked-id string to CreateOrderActivity as "items". The static
 * instance lets other code reach the open cart screen.
 */
package com.rentenia.bmhshuihulu.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

/**
 * 购物车: the cart rows, the total of the checked ones, deleting them, and checkout of the checked
 * rows to CreateOrderActivity.
 */
public class ShoppingCartActivity extends Activity implements View.OnClickListener {
    /** The open cart screen, closed when an order is placed. */
    public static ShoppingCartActivity instance;
    /**
     * Holds the rows and their checked state, and supplies the total and the id string.
     */
    ShoppingCartAdapter adapter;
    private TextView totalText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, so each new cart screen replaces any earlier reference.
        instance = this;
        setContentView(R.layout.shopping_cart_activity);
        totalText = (TextView) findViewById(R.id.cart_total);
        adapter = new ShoppingCartAdapter(this);
        ((ListView) findViewById(R.id.cart_list)).setAdapter(adapter);
        findViewById(R.id.cart_delete).setOnClickListener(this);
        findViewById(R.id.cart_checkout).setOnClickListener(this);
        updateTotal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only if it still points here, so an older screen's onDestroy does
        // not wipe a newer screen's reference.
        if (instance == this) {
            instance = null;
        }
    }

    void updateTotal() {
        // Two decimals, for example 12.5 becomes "合计：￥12.50".
        totalText.setText("合计：￥" + String.format("%.2f", adapter.totalPrice()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cart_delete) {
            // The total is recomputed after removal, so it reflects only the remaining checked
            // rows.
            adapter.removeChecked();
            updateTotal();
        } else {
            // Any click other than delete is the checkout button, the only other view given this
            // listener.
            startActivity(new Intent(this, CreateOrderActivity.class).putExtra("items", adapter.buildCheckedIds()));
        }
    }
}
