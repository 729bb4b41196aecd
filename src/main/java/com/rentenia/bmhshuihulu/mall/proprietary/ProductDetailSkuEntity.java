/*
 * Holds one SKU of a product: its product id, price, quantity, SKU id and name, with plain getters
 * and setters. ProductDetailEntitiy keeps these in its ItemSku array. The name field and its
 * accessors are spelled SukName.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

public class ProductDetailSkuEntity implements Serializable{
	private int ItemId;//商品id
	private double Price;//价格
	private int Quantity;//购买数量
	private int SkuId;//skuid
	private String SukName;//sku名称
	public int getItemId() {
		return ItemId;
	}
	public double getPrice() {
		return Price;
	}
	public int getQuantity() {
		return Quantity;
	}
	public int getSkuId() {
		return SkuId;
	}
	public String getSukName() {
		return SukName;
	}
	public void setItemId(int itemId) {
		ItemId = itemId;
	}
	public void setPrice(double price) {
		Price = price;
	}
	public void setQuantity(int quantity) {
		Quantity = quantity;
	}
	public void setSkuId(int skuId) {
		SkuId = skuId;
	}
	public void setSukName(String sukName) {
		SukName = sukName;
	}
	
}
