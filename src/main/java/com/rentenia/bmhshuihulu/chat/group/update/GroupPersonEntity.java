/*
 * Data holder for one group member as shown in the member list: identity, profile fields and
 * levels, each with a getter and setter, plus a playback status for the member's voice
 * introduction. playStatus is the only field with a set starting value. It is changed at runtime,
 * for example reset to PLAY_STATUS_IDEL by ChatGroupPersonsActivity.onPause when playback is
 * cancelled; the other fields keep Java defaults until set.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import com.rentenia.bmhshuihulu.BaseHolder;

public class GroupPersonEntity  extends BaseHolder {

    /**
     * Passed to UserPageActivity.launch when the member's row is tapped.
     */
    private int UserID;
    private String UserName;
    private String AreaInfo;
    private String UserHeadImg;
    private String Distince;
    private String UserAge;
    private int Gender;
    private int Role;
    private String VoiceIntro;
    private int Isshlvip;
    private double MeiliLevel;
    private float WealthLevel;

    /**
     * 播放状态,0-空闲；1-加载中；2-播放中
     */
    private int playStatus = PLAY_STATUS_IDEL;
    /**
     * Allowed playStatus values: an entry starts at PLAY_STATUS_IDEL (0), then 1 while loading and
     * 2 while playing.
     */
    public static final int PLAY_STATUS_IDEL = 0;
    public static final int PLAY_STATUS_LOADING = 1;
    public static final int PLAY_STATUS_PLAYING = 2;

    public int getUserID() {
        return UserID;
    }
    public void setUserID(int userID) {
        UserID = userID;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String userName) {
        UserName = userName;
    }
    public String getAreaInfo() {
        return AreaInfo;
    }
    public void setAreaInfo(String areaInfo) {
        AreaInfo = areaInfo;
    }

    public String getUserHeadImg() {
        return UserHeadImg;
    }
    public void setUserHeadImg(String userHeadImg) {
        UserHeadImg = userHeadImg;
    }
    public String getDistince() {
        return Distince;
    }
    public void setDistince(String distince) {
        Distince = distince;
    }
    public String getUserAge() {
        return UserAge;
    }
    public void setUserAge(String userAge) {
        UserAge = userAge;
    }
    public int getGender() {
        return Gender;
    }
    public void setGender(int gender) {
        Gender = gender;
    }
    public int getRole() {
        return Role;
    }
    public void setRole(int role) {
        Role = role;
    }
    public String getVoiceIntro() {
        return VoiceIntro;
    }
    public void setVoiceIntro(String voiceIntro) {
        VoiceIntro = voiceIntro;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    /**
     * The value is not checked; callers should pass one of the three PLAY_STATUS constants.
     */
    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }
    public int getIsshlvip() {
        return Isshlvip;
    }
    public void setIsshlvip(int isshlvip) {
        Isshlvip = isshlvip;
    }
    public double getMeiliLevel() {
        return MeiliLevel;
    }
    public void setMeiliLevel(double meiliLevel) {
        MeiliLevel = meiliLevel;
    }
    public float getWealthLevel() {
        return WealthLevel;
    }
    public void setWealthLevel(float wealthLevel) {
        WealthLevel = wealthLevel;
    }

}
