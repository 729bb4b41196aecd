/*
 * Plain, serializable bean for one shopping-cart row, with a getter and setter for each field.
 * CreateOrderActivity reads itemId, skuId, price and num from ShoppingCartDao.loadAll() to total
 * the rows named in its "items" string. Being Serializable, a row can travel in an Intent extra or
 * a Bundle as a whole.
 */
package com.rentenia.bmhshuihulu.shop;

import java.io.Serializable;

/**
 * One shopping-cart row (tables shoppingCart / shoppingCarts). rowId 0 means not stored yet.
 */
public class GoodsEntity implements Serializable {

    private long rowId;
    /**
     * With skuId, identifies the row in an order: CreateOrderActivity.recalculate searches ";" +
     * items for ";" + itemId + ":" + skuId + ":". For example, item 12 with sku "a" matches
     * "12:a:2" whether it comes first or after any ";".
     */
    private int itemId;
    private String title;
    /**
     * Unit price. The order total adds price * num for each matching row, so 9.9 with num 3 gives
     * 29.7, shown as "29.70" after %.2f.
     */
    private double price;
    private String pic;
    private String skuId;
    private String skuName;
    /**
     * Quantity of this row, the factor applied to price in the totals.
     */
    private int num;
    private String ext;
    private String vip95;

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getVip95() {
        return vip95;
    }

    public void setVip95(String vip95) {
        this.vip95 = vip95;
    }

    /** Ticked on the cart screen; kept in memory only. */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
