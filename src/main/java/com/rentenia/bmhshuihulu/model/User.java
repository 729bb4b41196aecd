/*
 * Holds a user's profile and account values as a bean, read and written through plain getters and
 * setters. Only setMobile and getRmbMoney change values on the way through: setMobile trims the
 * number, and getRmbMoney turns a missing or zero balance into "0.00". Several string fields start
 * as empty strings, so their getters return "" rather than null until set. The two static ints
 * give the values 1 and 2 names; they are not final, so any code can reassign them.
 */
package com.rentenia.bmhshuihulu.model;

import com.rentenia.bmhshuihulu.BaseHolder;

/**
 * 用户实体类
 *
 */

@SuppressWarnings("serial")
public class User extends BaseHolder {
	/** 联系人 */
	public static int USER_CONTACT = 1;
	/** 公主 */
	public static int USER_PRINCESS = 2;


	private int userId;
    private String nickname;
    private String mobile;
    private int sex;
    private String realname;
    private int userstate;
    private String headimgurl;
    private String addressbookMd5;
    private int IsBindSina;
    private int IsBindQQ;
    /**
     * AlertActivity shows its do-not-disturb row only when this equals 2, the same value as
     * USER_PRINCESS.
     */
    private int role;
    private int accountMoney;
    /**
     * Starts at 0, so getIsVip returns 0 until a value is set.
     */
    private int isVip = 0;  //是否是VIP会员，默认为0
    /**
     * The empty-string defaults here and on area and birthday mean their getters return "" for a
     * new instance; the eight-argument constructor keeps these defaults too.
     */
    private String myVoice = "";
    private int myVoiceLength;
    private float wealthGrade;
    private double charmGrade;
    private String area = "";
    private String birthday="";
    
    /**
     * Stored as text; getRmbMoney substitutes "0.00" when this is null, empty or "0".
     */
    private String rmbMoney;
 
	public int getAccountMoney() {
		return accountMoney;
	}

	public String getAddressbookMd5() {
		return addressbookMd5;
	}

	public String getArea() {
		return area;
	}

	public String getBirthday() {
		return birthday;
	}

	public double getCharmGrade() {
		return charmGrade;
	}

	/**
	 * 获取联系人的md5校验值
	 */
	public String getContactsMd5() {
		// Reads the same field as getAddressbookMd5, so both getters always return the same value.
		return addressbookMd5;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public int getIsBindQQ() {
		return IsBindQQ;
	}

	public int getIsBindSina() {
		return IsBindSina;
	}

	public int getIsVip() {
		return isVip;
	}

	public String getMobile() {
		return mobile;
	}

	public String getMyVoice() {
		return myVoice;
	}

	public int getMyVoiceLength() {
		return myVoiceLength;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRealname() {
		return realname;
	}

	public String getRmbMoney() {
		// Only these three exact values are replaced: "0.0" or " 0" are returned unchanged, and
		// "12.5" comes back as "12.5" without reformatting.
		if (rmbMoney==null||"".equals(rmbMoney)||rmbMoney.equals("0")) {
			return "0.00";
		}
		return rmbMoney;
	}

	public int getRole() {
		return role;
	}

	public int getSex() {
		return sex;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserstate() {
		return userstate;
	}

	public float getWealthGrade() {
		return wealthGrade;
	}

	public void setAccountMoney(int accountMoney) {
		this.accountMoney = accountMoney;
	}

	public void setAddressbookMd5(String addressbookMd5) {
		this.addressbookMd5 = addressbookMd5;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCharmGrade(double charmGrade) {
		this.charmGrade = charmGrade;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setIsBindQQ(int isBindQQ) {
		IsBindQQ = isBindQQ;
	}

	public void setIsBindSina(int isBindSina) {
		IsBindSina = isBindSina;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public void setMobile(String phone) {
		// Trims before storing, so leading and trailing spaces are dropped; a null argument throws
		// NullPointerException because trim is called on it.
		this.mobile = phone.trim();
	}

	public void setMyVoice(String myVoice) {
		this.myVoice = myVoice;
	}

	public void setMyVoiceLength(int myVoiceLength) {
		this.myVoiceLength = myVoiceLength;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setRmbMoney(String rmbMoney) {
		this.rmbMoney = rmbMoney;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserstate(int userstate) {
		this.userstate = userstate;
	}

	public void setWealthGrade(float wealthGrade) {
		this.wealthGrade = wealthGrade;
	}

	@Override
	public String toString() {
		// Includes only some fields; the bind flags, isVip, both grades, area, birthday and
		// rmbMoney are left out.
		return "User [userId=" + userId + ", nickname=" + nickname
				+ ", mobile=" + mobile + ", sex=" + sex + ", realname="
				+ realname + ", userstate=" + userstate + ", headimgurl="
				+ headimgurl + ", addressbookMd5=" + addressbookMd5
				+ ", accountMoney=" + accountMoney + ", role=" + role
				+ ", myVoice=" + myVoice + ", myVoiceLength=" + myVoiceLength
				+ "]";
	}

	public User() {
		super();
	}

	/**
	 * Sets only these eight fields, and the rest keep their declared defaults; mobile is stored as
	 * given, without the trim that setMobile applies.
	 */
	public User(int userId, String nickname, String mobile, int sex, String realname, int userstate,
                String headimgurl, String addressbookMd5) {
		super();
		this.userId = userId;
		this.nickname = nickname;
		this.mobile = mobile;
		this.sex = sex;
		this.realname = realname;
		this.userstate = userstate;
		this.headimgurl = headimgurl;
		this.addressbookMd5 = addressbookMd5;

	}
}
