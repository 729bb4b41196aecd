package com.rentenia.bmhshuihulu.net.entity;

/**
 * The server's view of a user's VIP state, grades and voice intro (the msg of getUserInfo).
 */
public class UserInfoEntity {

	/**
	 * Names, including VoiceLeng, follow the server's keys, since Gson matches them by name.
	 */
	private int ShlVip;
	private float Wealth;
	private double Charm;
	private int Role;
	private String VoiceIntro;
	private int VoiceLeng;

	public int getShlVip() {
		return ShlVip;
	}

	public float getWealth() {
		return Wealth;
	}

	public double getCharm() {
		return Charm;
	}

	public int getRole() {
		return Role;
	}

	public String getVoiceIntro() {
		return VoiceIntro;
	}

	public int getVoiceLeng() {
		return VoiceLeng;
	}
}
