package com.rentenia.bmhshuihulu.yueba.guanggao;

/**
 * An ad to open (see com.rentenia.tools.AdOpener): its title, target url and picture.
 */
public class AdvertisementEntity {
	private String title;
	private String url;
	private String imagePath;

	/**
	 * Every field stays null until its setter is called.
	 */
	public AdvertisementEntity() {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
