package com.rentenia.bmhshuihulu.chat.group;

import java.io.Serializable;

/**
 * A stored chat group (Gson; keys = field names). userID is the group owner's id.
 */
public class ChatGroupMainEntity implements Serializable {

	/**
	 * Field names are the JSON keys; renaming one leaves stored groups without that value.
	 */
	private int userID;
	private String groupName;
	/** The owner's nickname, the intro, the picture's address; type 0 public, 1 private. */
	String userName;
	String intro;
	String img;
	int type;
	/** The current user is a member. */
	boolean member;

	public int getUserID() {
		return userID;
	}

	public String getGroupName() {
		return groupName;
	}
}
