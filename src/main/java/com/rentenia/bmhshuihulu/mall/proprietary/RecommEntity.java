package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

/**
 * A product of a special offer (MallActivity's list). Gson fills the fields by their JSON keys.
 */
public class RecommEntity implements Serializable {
	/**
	 * Field names are capitalised to match the JSON keys. Gson matches keys by field name, so
	 * renaming a field breaks parsing.
	 */
	private int ItemId;
	private String Title;
	private String Pic;
	private String Price;
	private String OldPrice;
	private String Url;

	public int getItemId() {
		return ItemId;
	}

	public String getTitle() {
		return Title;
	}

	public String getPic() {
		return Pic;
	}

	public String getPrice() {
		return Price;
	}

	public String getOldPrice() {
		return OldPrice;
	}

	public String getUrl() {
		return Url;
	}
}
