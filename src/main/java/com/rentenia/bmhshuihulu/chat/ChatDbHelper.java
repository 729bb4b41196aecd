package com.rentenia.bmhshuihulu.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

/**
 * The messages of one user, in the database file chat_&lt;uid&gt;.db. friend_id is the other person of
 * a one-to-one conversation (for a group message: its sender); room_id is "" or the group.
 */
final class ChatDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "chat_message";

    final int uid;

    ChatDbHelper(Context context, int uid) {
        super(context, "chat_" + uid + ".db", null, 1);
        this.uid = uid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "msg_id INTEGER,"
                + "friend_id INTEGER,"
                + "from_user INTEGER,"
                + "to_user INTEGER,"
                + "friend_nick TEXT,"
                + "friend_avatar TEXT,"
                + "msg TEXT,"
                + "msg_type INTEGER,"
                + "room_id TEXT,"
                + "add_time TEXT,"
                + "unread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void insert(ChatEntity entity, int friendId) {
        ContentValues values = new ContentValues();
        values.put("msg_id", entity.getMsgId());
        values.put("friend_id", friendId);
        values.put("from_user", entity.getFromUser());
        values.put("to_user", entity.getToUser());
        values.put("friend_nick", entity.getFriendNickName());
        values.put("friend_avatar", entity.getFriendAvatarUrl());
        values.put("msg", entity.getMsg());
        values.put("msg_type", entity.getMsgType());
        values.put("room_id", entity.getRoomId() == null ? "" : entity.getRoomId());
        values.put("add_time", entity.getAddTime());
        values.put("unread", entity.getUnread());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Deletes the one-to-one conversation with friendId.
     */
    void deleteConversation(int friendId) {
        getWritableDatabase().delete(TABLE, "friend_id = ? AND room_id = ?",
                new String[]{String.valueOf(friendId), ""});
    }

    /**
     * Unread counts grouped by conversation: each row is room_id, friend_id, count.
     */
    Cursor queryUnreadCounts() {
        return getReadableDatabase().rawQuery("SELECT room_id, friend_id, COUNT(*) FROM " + TABLE
                + " WHERE unread = ? GROUP BY room_id, friend_id", new String[]{"1"});
    }
}
