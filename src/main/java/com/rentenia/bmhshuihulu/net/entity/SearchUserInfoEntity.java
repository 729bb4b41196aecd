/*
 * Read-only record of a searched user, filled from the JSON by field name since it has no setters.
 * The getters only return the stored fields.
 */
package com.rentenia.bmhshuihulu.net.entity;

/**
 * A user found by searchUser (its msg). Distance is in metres, Birthday "yyyy-MM-dd ...".
 */
public class SearchUserInfoEntity {

	private int UserID;
	private String UserName;
	private String HeadImgURL;
	private int Gender;
	private String Birthday;
	private String AreaInfo;
	/**
	 * Kept as text rather than a number, so callers parse it before doing arithmetic in metres.
	 */
	private String Distance;
	private String VoiceIntro;
	/**
	 * An int flag here, whereas ShlUserEntity carries VIP as the text "1".
	 */
	private int ShlVip;
	private float Wealth;
	private double Charm;
	private boolean IsFriend;

	public int getUserID() {
		return UserID;
	}

	public String getUserName() {
		return UserName;
	}

	public String getHeadImgURL() {
		return HeadImgURL;
	}

	public int getGender() {
		return Gender;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getAreaInfo() {
		return AreaInfo;
	}

	public String getDistance() {
		return Distance;
	}

	public String getVoiceIntro() {
		return VoiceIntro;
	}

	public int getShlVip() {
		return ShlVip;
	}

	public float getWealth() {
		return Wealth;
	}

	public double getCharm() {
		return Charm;
	}

	public boolean isFriend() {
		return IsFriend;
	}
}
