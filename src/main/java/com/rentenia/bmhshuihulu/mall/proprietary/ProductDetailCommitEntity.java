/*
 * Holds one product review: its text, creation time, product id, reviewer nickname and review id.
 * Each field has a plain getter and setter with no checks. Created is kept as the raw string and
 * is not parsed into a date.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

public class ProductDetailCommitEntity implements Serializable{
	
	private String Content;
	private String Created;
	private int ItemId;
	private String Nick;
	private int ReviewId;
	public String getContent() {
		return Content;
	}
	public String getCreated() {
		return Created;
	}
	public int getItemId() {
		return ItemId;
	}
	public String getNick() {
		return Nick;
	}
	public int getReviewId() {
		return ReviewId;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setCreated(String created) {
		Created = created;
	}
	public void setItemId(int itemId) {
		ItemId = itemId;
	}
	public void setNick(String nick) {
		Nick = nick;
	}
	public void setReviewId(int reviewId) {
		ReviewId = reviewId;
	}
	
}
