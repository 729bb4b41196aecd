/*
 * Holds one entry of a product ranking: product id, picture, price, title and link, each with a
 * plain getter and setter. Price is a String, not a number. The url field is lower-case while the
 * others start with a capital.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

public class ProductDetailRankEntity implements Serializable{
	private int ItemId;
	private String Pic;
	private String Price;
	private String Title;
	private String url;
	public int getItemId() {
		return ItemId;
	}
	public void setItemId(int itemId) {
		ItemId = itemId;
	}
	public String getPic() {
		return Pic;
	}
	public void setPic(String pic) {
		Pic = pic;
	}
	public String getPrice() {
		return Price;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
