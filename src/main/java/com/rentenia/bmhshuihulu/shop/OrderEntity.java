package com.rentenia.bmhshuihulu.shop;

/**
 * One row of the order list, with the server's keys (read by the view mapping, so public);
 * Checked/Changed are the edit mode's selection.
 */
public class OrderEntity {
    /**
     * Gson maps these fields by name, so renaming one stops it from being filled.
     */
    public String OrderNo;
    public String OrderState;
    public String TotalMoney;
    public int GoodsCount;
    public String Pic;
    public boolean Checked;
    public boolean Changed;
}
