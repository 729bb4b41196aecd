package com.rentenia.bmhshuihulu.chat.entity;

/**
 * One chat message, as stored on the device and shown in a conversation.
 * addTime is "yyyy-MM-dd HH:mm:ss"; unread is 1 for an incoming message not yet read, else 0.
 */
public class ChatEntity {
    /** The row id in the device's store (0 until stored). */
    private long id;
    private int msgId;
    /**
     * Compared with the open chat's friendId in ChatPoller, to tell that the peer has written.
     */
    private int fromUser;
    private int toUser;
    private String friendNickName;
    private String friendAvatarUrl;
    private String msg;
    private int msgType;
    /**
     * Starts as "", so a message built without a room counts as one-to-one.
     */
    private String roomId = "";
    private String addTime;
    private int unread;

    /**
     * All fields start at 0 or null, except roomId, which starts as "".
     */
    public ChatEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getFromUser() {
        return fromUser;
    }

    public void setFromUser(int fromUser) {
        this.fromUser = fromUser;
    }

    public int getToUser() {
        return toUser;
    }

    public void setToUser(int toUser) {
        this.toUser = toUser;
    }

    public String getFriendNickName() {
        return friendNickName;
    }

    public void setFriendNickName(String friendNickName) {
        this.friendNickName = friendNickName;
    }

    public String getFriendAvatarUrl() {
        return friendAvatarUrl;
    }

    public void setFriendAvatarUrl(String friendAvatarUrl) {
        this.friendAvatarUrl = friendAvatarUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * "" for a one-to-one message, otherwise the group's room id.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
