/*
 * Serializable bean for one product that Gson fills from the content array. The capitalized field
 * names are the JSON keys, since Gson's default mapping uses field names, so renaming a field
 * breaks parsing.
 */
package com.rentenia.bmhshuihulu.mall;

import java.io.Serializable;

public class MallEntity implements Serializable {

    private String ProductImg;  //商品图片
    private String ProductName; //商品名称
    private int Num;
    private int ProductId;      // 商品ID
    /**
     * The price is held as a String, so any arithmetic needs parsing first.
     */
    private String ProductPrice;//商品价格

    public int getNum() {
        return Num;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getProductImg() {
        return ProductImg;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public void setNum(int num) {
        this.Num = num;
    }

    public void setProductId(int ProductId) {
        this.ProductId = ProductId;
    }

    public void setProductImg(String productImg) {
        this.ProductImg = productImg;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    public void setProductPrice(String ProductPrice) {
        this.ProductPrice = ProductPrice;
    }

}
