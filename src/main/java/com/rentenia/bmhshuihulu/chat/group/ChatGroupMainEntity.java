package com.rentenia.bmhshuihulu.chat.group;

import java.io.Serializable;

/**
 * A stored chat group (Gson; keys = field names). userID is the group owner's id.
 */
public class ChatGroupMainEntity implements Serializable {

	private int userID;
	private String groupName;

	public int getUserID() {
		return userID;
	}

	public String getGroupName() {
		return groupName;
	}
}
