/*
 * Caches the child views of one cart row. ShoppingCartAdapter.getView builds it and stores it as
 * the row view's tag, so recycled rows skip the view lookups.
 */
package com.rentenia.bmhshuihulu.shop;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final class ShoppingCartViewHolder {
    public CheckBox checkBox;
    public EditText numberEdit;
    public ImageView minusButton;
    public ImageView plusButton;
    public ImageView pictureView;
    public TextView priceView;
    public TextView skuNameView;
    public TextView titleView;
    final ShoppingCartAdapter adapter;

    ShoppingCartViewHolder(ShoppingCartAdapter shoppingCartAdapter) {
        adapter = shoppingCartAdapter;
    }
}
