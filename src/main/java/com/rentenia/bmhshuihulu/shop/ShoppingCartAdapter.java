/*
 * Backs the cart list in ShoppingCartActivity with GoodsEntity rows loaded from the shoppingCarts
 * table through ShoppingCartDao. Checking a row or changing its quantity writes the entity back
 * with ShoppingCartDao.save and asks the activity to update its total. totalPrice and
 * buildCheckedIds read only the checked rows. removeChecked deletes those rows and reloads the
 * list from the database.
 */
package com.rentenia.bmhshuihulu.shop;

import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingCartAdapter extends BaseAdapter implements View.OnClickListener {
    ShoppingCartActivity activity;
    private LayoutInflater inflater;
    /**
     * Current cart rows. The list is replaced wholesale by a fresh load after removals, so
     * entities held from before no longer belong to it.
     */
    private ArrayList<GoodsEntity> goods = new ArrayList<GoodsEntity>();
    /**
     * Filled by buildCheckedIds with the same checked entities it encodes, and cleared at the
     * start of each call.
     */
    public List<GoodsEntity> checkedItems = new ArrayList<GoodsEntity>();

    public ShoppingCartAdapter(ShoppingCartActivity shoppingCartActivity) {
        activity = shoppingCartActivity;
        inflater = LayoutInflater.from(shoppingCartActivity);
        goods = ShoppingCartDao.loadAll();
    }

    /**
     * Each checked row is deleted by its rowid over its own connection. The list is then reloaded
     * so that positions match the table again.
     */
    public final void removeChecked() {
        for (GoodsEntity good : goods) {
            if (good.isChecked()) {
                SQLiteDatabase db = new ShoppingCartDbHelper().getWritableDatabase();
                db.delete("shoppingCarts", " rowid=" + good.getRowId(), null);
                db.close();
            }
        }
        goods = ShoppingCartDao.loadAll();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return goods.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShoppingCartViewHolder holder;
        // A row view is inflated only when none is recycled. The holder stored as its tag carries
        // the looked-up views, and the plus and minus buttons share this adapter as their click
        // listener.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shopping_cart_list_item, null);
            holder = new ShoppingCartViewHolder( this);
            convertView.setTag(holder);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.priceView = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.ivPicture);
            holder.skuNameView = (TextView) convertView.findViewById(R.id.tvSkuName);
            holder.minusButton = (ImageView) convertView.findViewById(R.id.ivMinus);
            holder.numberEdit = (EditText) convertView.findViewById(R.id.etNum);
            holder.plusButton = (ImageView) convertView.findViewById(R.id.ivPlus);
            holder.minusButton.setOnClickListener(this);
            holder.plusButton.setOnClickListener(this);
        } else {
            holder = (ShoppingCartViewHolder) convertView.getTag();
        }
        GoodsEntity good = goods.get(position);
        // The buttons carry the row's entity in their tag so onClick knows which item to change.
        holder.plusButton.setTag(good);
        holder.minusButton.setTag(good);
        // The new listener is set before setChecked so a recycled view's old listener, bound to
        // another entity, never sees this change. If the state differs, setChecked fires the new
        // listener with the entity's own value, which re-saves it and updates the total.
        holder.checkBox.setOnCheckedChangeListener(new ShoppingCartCheckListener(this, good));
        holder.checkBox.setChecked(good.isChecked());
        holder.titleView.setText(good.getTitle());
        holder.priceView.setText(String.valueOf(good.getPrice()));
        holder.skuNameView.setText(good.getSkuName());
        holder.numberEdit.setText(String.valueOf(good.getNum()));
        ImageLoader.display(holder.pictureView, good.getPic());
        return convertView;
    }

    @Override
    public final void onClick(View v) {
        GoodsEntity good = (GoodsEntity) v.getTag();
        switch (v.getId()) {
            case R.id.ivMinus:
                // The quantity never drops below 1, because a minus tap at 1 returns without
                // saving. Example: 3 becomes 2, then 1, and further taps are ignored.
                if (good.getNum() < 2) {
                    return;
                }
                good.setNum(good.getNum() - 1);
                if (good.getNum() <= 0) {
                    good.setNum(1);
                    break;
                }
                break;
            case R.id.ivPlus:
                // Plus has no upper limit.
                good.setNum(good.getNum() + 1);
                break;
            default:
                return;
        }
        // Entities loaded from the table carry their rowid, so save takes its update path rather
        // than the merge used for new items.
        ShoppingCartDao.save(good);
        activity.updateTotal();
        notifyDataSetChanged();
    }

    /**
     * Sums price times quantity over checked rows only. Example: checked rows at 12.5 x 2 and 3.0
     * x 1 give 28.0.
     */
    public final double totalPrice() {
        double total = 0.0d;
        for (GoodsEntity g : goods) {
            if (g.isChecked()) {
                total += g.getPrice() * g.getNum();
            }
        }
        return total;
    }

    /**
     * Encodes each checked row as itemId:skuId:num:ext; and writes a null ext as empty. Example:
     * "101:sku1:2:;205:s9:1:red;". ShoppingCartDao.deleteItems reads the first two fields of this
     * format.
     */
    public final String buildCheckedIds() {
        String ids = "";
        checkedItems.clear();
        for (GoodsEntity g : goods) {
            if (g.isChecked()) {
                ids = ids + g.getItemId() + ":" + g.getSkuId() + ":" + g.getNum() + ":" + (g.getExt() == null ? "" : g.getExt()) + ";";
                checkedItems.add(g);
            }
        }
        return ids;
    }
}
