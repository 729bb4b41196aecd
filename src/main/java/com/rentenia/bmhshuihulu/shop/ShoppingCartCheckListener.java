/*
 * Tied to one cart entity. A change of check state copies the new state into the entity, saves it
 * with ShoppingCartDao.save, redraws the list and has the cart activity update its total from the
 * checked rows.
 */
package com.rentenia.bmhshuihulu.shop;

import android.widget.CompoundButton;

final class ShoppingCartCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ShoppingCartAdapter adapter;
    final GoodsEntity entity;

    ShoppingCartCheckListener(ShoppingCartAdapter shoppingCartAdapter, GoodsEntity goodsEntity) {
        adapter = shoppingCartAdapter;
        entity = goodsEntity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        entity.setChecked(isChecked);
        ShoppingCartDao.save(entity);
        adapter.notifyDataSetChanged();
        adapter.activity.updateTotal();
    }
}
