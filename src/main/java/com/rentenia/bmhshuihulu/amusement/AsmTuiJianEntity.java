/*
 * Serializable holder for one recommended item, with public fields and plain getters and setters.
 * Gson fills lists of it from the banner response in HaveAdvertisementFregment, and
 * AdvertisementPageListener copies its title, url and pic into an AdvertisementEntity when a
 * banner is tapped.
 */
package com.rentenia.bmhshuihulu.amusement;

import java.io.Serializable;

public class AsmTuiJianEntity implements Serializable {

	public int itemId;
	public String title;
	public String pic;
	public String desc;
	public String url;
	public String txt1;
	public String txt2;
	public String modiTime;

	public String getDesc() {
		return desc;
	}

	public int getItemId() {
		return itemId;
	}

	public String getModiTime() {
		return modiTime;
	}

	public String getPic() {
		return pic;
	}

	public String getTitle() {
		return title;
	}

	public String getTxt1() {
		return txt1;
	}

	public String getTxt2() {
		return txt2;
	}

	public String getUrl() {
		return url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setModiTime(String modiTime) {
		this.modiTime = modiTime;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTxt1(String txt1) {
		this.txt1 = txt1;
	}

	public void setTxt2(String txt2) {
		this.txt2 = txt2;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
