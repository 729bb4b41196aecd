package com.rentenia.bmhshuihulu.net.entity;

/**
 * A user row of the say-hello list. Vip is "1" for a VIP, Gender a number as text, Distance in
 * metres.
 */
public class ShlUserEntity {

	/**
	 * UserID is text; ActSayHello turns it into an int with Integer.parseInt, which throws on a
	 * non-number.
	 */
	private String UserName;
	private String HeadImgURL;
	private String Site;
	private String Distance;
	/**
	 * Text, so a VIP test compares with "1", not with a number.
	 */
	private String Vip;
	private String Birthday;
	private String Gender;

	public String getUserName() {
		return UserName;
	}

	public String getHeadImgURL() {
		return HeadImgURL;
	}

	public String getSite() {
		return Site;
	}

	public String getDistance() {
		return Distance;
	}

	public String getVip() {
		return Vip;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getGender() {
		return Gender;
	}

	/** The user's id (ActSayHello greets by it). */
	private String UserID;

	public String getUserID() {
		return UserID;
	}
}
