package com.rentenia.bmhshuihulu.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

/**
 * The messages of one user, in the database file chat_&lt;uid&gt;.db. friend_id is the other person of
 * a one-to-one conversation (for a group message: its sender); room_id is "" or the group.
 */
final class ChatDbHelper extends SQLiteOpenHelper {
    static final String TABLE = "chat_message";

    final int uid;

    ChatDbHelper(Context context, int uid) {
        // One file per user: uid 7 uses chat_7.db. The schema version is 1.
        super(context, "chat_" + uid + ".db", null, 1);
        this.uid = uid;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // room_id is "" for a one-to-one message, never NULL, so the queries can match it with
        // room_id = ?. unread is 1 or 0, and add_time is kept as text.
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

    /**
     * Empty: raising the version above 1 would run this and change nothing, so a schema change
     * needs code here.
     */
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
        // A NULL room_id would not match room_id = '' in the one-to-one queries, so null is stored
        // as "".
        values.put("room_id", entity.getRoomId() == null ? "" : entity.getRoomId());
        values.put("add_time", entity.getAddTime());
        values.put("unread", entity.getUnread());
        // SQLiteDatabase.insert returns -1 when the row is not written, and that -1 then becomes
        // the entity's id.
        entity.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    /**
     * Deletes the one-to-one conversation with friendId.
     */
    void deleteConversation(int friendId) {
        // Only rows with room_id "" go; room messages that friendId sent stay.
        getWritableDatabase().delete(TABLE, "friend_id = ? AND room_id = ?",
                new String[]{String.valueOf(friendId), ""});
    }

    /**
     * Unread counts grouped by conversation: each row is room_id, friend_id, count.
     */
    Cursor queryUnreadCounts() {
        // The argument is bound as the text "1"; the column's INTEGER affinity makes SQLite
        // compare it as the number 1. The same holds for the other numeric arguments in this
        // class.
        return getReadableDatabase().rawQuery("SELECT room_id, friend_id, COUNT(*) FROM " + TABLE
                + " WHERE unread = ? GROUP BY room_id, friend_id", new String[]{"1"});
    }

    /**
     * Up to limit one-to-one messages with friendId, skipping the newest skip of them, oldest first.
     */
    ArrayList<ChatEntity> queryPage(int friendId, int limit, int skip) {
        // The inner query takes the newest rows and the outer one turns them oldest first.
        // Example: ids 1 to 50, limit 20 and skip 20 give ids 11 to 30.
        return read(getReadableDatabase().rawQuery("SELECT * FROM (SELECT * FROM " + TABLE
                + " WHERE friend_id = ? AND room_id = ? ORDER BY _id DESC LIMIT ? OFFSET ?) ORDER BY _id",
                new String[]{String.valueOf(friendId), "", String.valueOf(limit), String.valueOf(skip)}));
    }

    /**
     * The one-to-one messages with friendId stored after the row afterId, oldest first.
     */
    ArrayList<ChatEntity> queryAfter(int friendId, long afterId) {
        // afterId 0 returns the whole conversation, since _id starts at 1.
        return read(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE
                + " WHERE friend_id = ? AND room_id = ? AND _id > ? ORDER BY _id",
                new String[]{String.valueOf(friendId), "", String.valueOf(afterId)}));
    }

    /**
     * The last message of each conversation (a room is one conversation), newest first. Each row
     * is room_id, friend_id, msg, msg_type, add_time, then the peer's nick and avatar as the
     * peer's own latest message has them (else the latest message).
     */
    Cursor querySessions() {
        String peer = " FROM " + TABLE + " p WHERE p.friend_id = m.friend_id AND p.room_id = m.room_id"
                + " ORDER BY p.from_user = p.friend_id DESC, p._id DESC LIMIT 1)";
        // Grouping by room_id plus friend_id for one-to-one rows, and plus 0 for rooms, makes a
        // room a single conversation; MAX(_id) is its latest row. The peer subquery prefers rows
        // whose from_user is the friend_id, then the newest. getSessions reads these columns by
        // position 0 to 6, so their order must stay.
        return getReadableDatabase().rawQuery("SELECT m.room_id, m.friend_id, m.msg, m.msg_type, m.add_time,"
                + " (SELECT p.friend_nick" + peer + ", (SELECT p.friend_avatar" + peer
                + " FROM " + TABLE + " m WHERE m._id IN (SELECT MAX(_id) FROM " + TABLE
                + " GROUP BY room_id, CASE WHEN room_id = ? THEN friend_id ELSE 0 END) ORDER BY m._id DESC",
                new String[]{""});
    }

    /** Marks the messages that match where as read. */
    void markRead(String where, String... args) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update(TABLE, values, where, args);
    }

    /**
     * A null where deletes every row.
     */
    void delete(String where, String... args) {
        getWritableDatabase().delete(TABLE, where, args);
    }

    /**
     * Always closes the cursor. getColumnIndexOrThrow needs every named column, so only SELECT *
     * results fit here.
     */
    private static ArrayList<ChatEntity> read(Cursor cursor) {
        ArrayList<ChatEntity> list = new ArrayList<ChatEntity>();
        try {
            while (cursor.moveToNext()) {
                ChatEntity entity = new ChatEntity();
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                entity.setMsgId(cursor.getInt(cursor.getColumnIndexOrThrow("msg_id")));
                entity.setFromUser(cursor.getInt(cursor.getColumnIndexOrThrow("from_user")));
                entity.setToUser(cursor.getInt(cursor.getColumnIndexOrThrow("to_user")));
                entity.setFriendNickName(cursor.getString(cursor.getColumnIndexOrThrow("friend_nick")));
                entity.setFriendAvatarUrl(cursor.getString(cursor.getColumnIndexOrThrow("friend_avatar")));
                entity.setMsg(cursor.getString(cursor.getColumnIndexOrThrow("msg")));
                entity.setMsgType(cursor.getInt(cursor.getColumnIndexOrThrow("msg_type")));
                entity.setRoomId(cursor.getString(cursor.getColumnIndexOrThrow("room_id")));
                entity.setAddTime(cursor.getString(cursor.getColumnIndexOrThrow("add_time")));
                entity.setUnread(cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The messages of the room roomId stored after the row afterId, oldest first. */
    ArrayList<ChatEntity> queryRoom(String roomId, long afterId) {
        // roomId must not be null; Android refuses a null bind argument.
        return read(getReadableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE room_id = ? AND _id > ? ORDER BY _id",
                new String[]{roomId, String.valueOf(afterId)}));
    }
}
