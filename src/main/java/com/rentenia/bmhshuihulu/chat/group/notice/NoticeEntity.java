/*
 * Serializable holder for one group notice, filled by a default Gson in NoticeListCallBack. Gson
 * matches fields by their exact names, so these capitalized names must equal the keys in the
 * server's JSON.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import java.io.Serializable;

public class NoticeEntity implements Serializable {
	private String UserName;
	private String HeadImg;
	private String NoticeContent;
	private String CreateTime;
	/**
	 * Kept as a string; ChatGroupNoticeActivity joins these ids with commas when deleting.
	 */
	private String NoticeId;
	private String GroupId;
	private int Userid;
	public String getUserName() {
		return UserName;
	}
	public String getHeadImg() {
		return HeadImg;
	}
	public String getNoticeContent() {
		return NoticeContent;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getNoticeId() {
		return NoticeId;
	}
	public String getGroupId() {
		return GroupId;
	}
	public int getUserid() {
		return Userid;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setNoticeId(String noticeId) {
		NoticeId = noticeId;
	}
	public void setGroupId(String groupId) {
		GroupId = groupId;
	}
	public void setUserid(int userid) {
		Userid = userid;
	}
	
}
