package com.rentenia.bmhshuihulu.chat.entity;

/**
 * One conversation of the conversation list: a person (roomId "") or a group room, with its last
 * message.
 */
public class ChatSessionEntity {
    /**
     * Both null and "" mean a one-to-one conversation; isRoom() is true only for a non-empty id.
     */
    private final String roomId;
    private final int userId;
    private final String name;
    private final String avatarUrl;
    private final String message;
    private final String time;
    /**
     * All fields are final, so a changed conversation needs a new entity from the store.
     */
    private final int unread;

    /**
     * userId is the person talked with, or for a room the group owner; message is the last
     * message's text, time its "yyyy-MM-dd HH:mm:ss"; unread the number of unread messages.
     */
    public ChatSessionEntity(String roomId, int userId, String name, String avatarUrl, String message,
            String time, int unread) {
        this.roomId = roomId;
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.message = message;
        this.time = time;
        this.unread = unread;
    }

    public boolean isRoom() {
        // A null roomId is treated the same as "", with no exception.
        return roomId != null && roomId.length() > 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** The store keeps no distance, so none is shown. */
    public String getDistance() {
        return "";
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public int getUnread() {
        return unread;
    }
}
