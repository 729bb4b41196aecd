package com.rentenia.bmhshuihulu.showplaza;

import java.io.Serializable;

/**
 * One app of the amusement app centre, filled by Gson from the app list's Content items (keys =
 * field names).
 */
public class AppCenterEntity implements Serializable {

	/**
	 * Gson fills these by field name, so renaming a field, isShowlcon included, leaves it at its
	 * default.
	 */
	private int appID;
	private String title;
	private String description;
	private String logo;
	/** Size in MB, shown as "xx MB". */
	private String fileSize;
	private int downloads;
	private int isRecommend;
	private int isShowlcon;
	private String packName;
	private String loadPath;

	public int getAppID() {
		return appID;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLogo() {
		return logo;
	}

	public String getFileSize() {
		return fileSize;
	}

	public int getDownloads() {
		return downloads;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public int getIsShowlcon() {
		return isShowlcon;
	}

	public String getPackName() {
		return packName;
	}

	public String getLoadPath() {
		return loadPath;
	}
}
