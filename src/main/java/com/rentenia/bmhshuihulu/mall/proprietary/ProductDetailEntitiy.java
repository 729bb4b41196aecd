/*
 * Holds the details of one product: purchase count, image description and pictures, VIP flag, id,
 * SKU list, old and sale price, properties text and title. The setters store values as given and
 * the getters return them as stored, so the two array getters hand out the arrays themselves and
 * changing an element changes the entity. ItemId is a String here, while the SKU and review
 * entities use int ids, and IsVipProm is a String rather than a boolean.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

public class ProductDetailEntitiy implements Serializable{
	private int BuyNum;//购买数量
	private String ImgDesc;//图物描述
	private String ImgUrl;//图片url
	private String[] ImgsList;//图片列表
	private String IsVipProm;//是否为VIP优惠
	private String ItemId;//商品id
	private ProductDetailSkuEntity[] ItemSku;//商品属性列表
	/**
	 * Prices are doubles, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004,
	 * not 0.3.
	 */
	private double OldPrice;//原始价钱
	private String Properties;//属性描述
	private double SalePrice;//销售价格
	private String Title;//商品标题
	public int getBuyNum() {
		return BuyNum;
	}
	public String getImgDesc() {
		return ImgDesc;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public String[] getImgsList() {
		return ImgsList;
	}
	public String getIsVipProm() {
		return IsVipProm;
	}
	public String getItemId() {
		return ItemId;
	}
	public ProductDetailSkuEntity[] getItemSku() {
		return ItemSku;
	}
	public double getOldPrice() {
		return OldPrice;
	}
	public String getProperties() {
		return Properties;
	}
	public double getSalePrice() {
		return SalePrice;
	}
	public String getTitle() {
		return Title;
	}
	public void setBuyNum(int buyNum) {
		BuyNum = buyNum;
	}
	public void setImgDesc(String imgDesc) {
		ImgDesc = imgDesc;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public void setImgsList(String[] imgsList) {
		ImgsList = imgsList;
	}
	public void setIsVipProm(String isVipProm) {
		IsVipProm = isVipProm;
	}
	public void setItemId(String itemId) {
		ItemId = itemId;
	}
	public void setItemSku(ProductDetailSkuEntity[] entitys) {
		ItemSku = entitys;
	}
	public void setOldPrice(double oldPrice) {
		OldPrice = oldPrice;
	}
	public void setProperties(String properties) {
		Properties = properties;
	}
	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
