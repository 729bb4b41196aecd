package com.rentenia.bmhshuihulu.chat;

/**
 * A group command sent as the text of a chat message (Gson; keys = field names), e.g. "kickOff"
 * with the group and the user it concerns.
 */
public class ChatGroupCommandEntity {
    /**
     * No getters: Gson reads the fields, so their names are the JSON keys that
     * ChatManager.onKickOff reads back (command, groupId, groupName).
     */
    private String command;
    private String groupName;
    private String groupId;
    private String userId;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
