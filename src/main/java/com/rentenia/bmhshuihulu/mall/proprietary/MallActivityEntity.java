/*
 * Holds one activity picture, the image URL and the link URL, as plain getter and setter pairs;
 * being Serializable, it can be put in an Intent.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import java.io.Serializable;

public class MallActivityEntity implements Serializable{
	private String ImgUrl;
	private String Url;
	
	public String getImgUrl() {
		return ImgUrl;
	}
	public String getUrl() {
		return Url;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
}
