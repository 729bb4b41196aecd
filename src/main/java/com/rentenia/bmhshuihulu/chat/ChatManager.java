package com.rentenia.bmhshuihulu.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.WelcomeActivity;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.chat.entity.ChatSessionEntity;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupLoader;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupMainEntity;
import com.rentenia.bmhshuihulu.more.NoDisturbingTimeEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 聊天引擎: the current user's messages are kept on the device (ChatDbHelper); after connect() the
 * server is asked for new messages every few seconds, and the ChatUiListeners are told of changes
 * on the main thread.
 */
public class ChatManager {
    /** The app's secretary; its welcome text is stored locally, never sent to the server. */
    public static final int SECRETARY_ID = -24321;
    /**
     * Stored as the peer nickname of the welcome message.
     */
    static final String SECRETARY_NAME = "水葫芦小秘书";
    /** MsgType of a plain text message. */
    public static final int MSG_TYPE_TEXT = 1;
    /** The other MsgTypes (3 is an automatic reply, shown as text): msg is the file's address, a
     * voice message's followed by "#" and its seconds; a gift's msg is the gift's tag. */
    public static final int MSG_TYPE_VOICE = 2;
    public static final int MSG_TYPE_GIFT = 4;
    public static final int MSG_TYPE_IMAGE = 6;
    public static final int MSG_TYPE_PRIVATE_IMAGE = 7;
    /** Messages per page of a conversation's history. */
    public static final int PAGE_SIZE = 20;
    /**
     * Seconds between the end of one poll round and the start of the next.
     */
    private static final int POLL_SECONDS = 5;
    private static final String CHANNEL_ID = "chat";

    /**
     * Created lazily in getInstance, under its lock.
     */
    private static ChatManager instance;

    /** Avatar and nickname of the peer, written before sendMessage(int, String) for its conversation row. */
    public String peerHeadImgUrl;
    public String peerUserName;
    /** Status bar notifications for received messages are on. */
    public boolean notifyEnabled = true;
    /** True while MainActivity does not exist (it sets false in onCreate, true in onDestroy). */
    public boolean uiDetached = true;
    /** True while the app is in the background: received messages then also raise a notification. */
    public boolean paused = true;

    private final List<ChatUiListener> uiListeners = new ArrayList<ChatUiListener>();
    /** Unread messages per conversation (sessionKey). */
    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private ChatDbHelper store;
    private ScheduledExecutorService poller;
    /** The peer of the chat screen in front. */
    private int currentFriendId;
    /** From the server at connect(): see ApiClient.getGiftConfig. */
    private JSONObject giftConfig;
    /** Rooms whose group getSessions has asked the server for. */
    private final Set<String> fetchedRooms = new HashSet<String>();

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            try {
                ApiClient.getInstance().getMessages(new MessagesCallBack());
            } catch (RuntimeException e) {
                // A failed round must not end the schedule.
                Logger.error("chat poll: " + e);
            }
        }
    };

    /**
     * Synchronized, so callers on different threads get the same instance.
     */
    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addUiListener(ChatUiListener listener) {
        // A listener added twice is held once, so a single remove takes it out.
        if (!uiListeners.contains(listener)) {
            uiListeners.add(listener);
        }
    }

    public void removeUiListener(ChatUiListener listener) {
        uiListeners.remove(listener);
    }

    /**
     * Opens the message store of the current user.
     */
    public void initChat() {
        int uid = UserManager.getInstance().getUid();
        // The same user keeps the open store and its counts. For another user the old store is
        // closed first, and the counts are cleared but not reloaded here.
        if (store != null) {
            if (store.uid == uid) {
                return;
            }
            store.close();
        }
        store = new ChatDbHelper(App.getInstance(), uid);
        unreadCounts.clear();
    }

    /**
     * Reads the unread counts of all conversations from the store.
     */
    public void loadHistory() {
        Cursor cursor = store().queryUnreadCounts();
        // Cleared only after the query has run, so a query that throws keeps the old counts.
        unreadCounts.clear();
        try {
            while (cursor.moveToNext()) {
                // A room comes back as one row per sender; addUnread sums those rows into the
                // room's single key.
                addUnread(sessionKey(cursor.getString(0), cursor.getInt(1)), cursor.getInt(2));
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Starts asking the server for new messages every few seconds; a second call does nothing.
     */
    public void connect() {
        // The lock keeps two callers from starting two pollers.
        synchronized (this) {
            if (poller != null) {
                // Leaves connect altogether, so a second call neither asks for the gift
                // configuration again nor tells the listeners.
                return;
            }
            poller = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "chat-poll");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // Initial delay 0: the first round starts at once.
            poller.scheduleWithFixedDelay(pollTask, 0, POLL_SECONDS, TimeUnit.SECONDS);
        }
        ApiClient.getInstance().getGiftConfig(new GiftConfigCallBack());
        Logger.debug("chat connected");
        for (ChatUiListener listener : listeners()) {
            listener.onConnectionChanged();
        }
    }

    /**
     * Back in the foreground (MainActivity.onResume): asks the server at once if connected.
     */
    public void activate() {
        paused = false;
        synchronized (this) {
            if (poller != null) {
                // Runs on the single poll thread, so the extra round waits behind one in progress
                // rather than running beside it.
                poller.execute(pollTask);
            }
        }
    }

    /**
     * A screen of the app has the focus, so the app is in the foreground.
     */
    public void onActivityFocused() {
        paused = false;
    }

    /**
     * All unread messages of all conversations.
     */
    public int getUnreadCount() {
        int count = 0;
        // An empty map gives 0.
        for (int n : unreadCounts.values()) {
            count += n;
        }
        return count;
    }

    /**
     * Deletes the stored one-to-one conversation with userId.
     */
    public void clearHistory(int userId) {
        store().deleteConversation(userId);
        // sessionKey("", userId) is the plain id, which is the one-to-one key; room counts stay.
        unreadCounts.remove(sessionKey("", userId));
        for (ChatUiListener listener : listeners()) {
            listener.onSessionChanged();
            listener.onUnreadChanged();
        }
    }

    /**
     * The secretary's welcome text: stored as an unread message from the secretary to the current
     * user. Nothing goes to the server.
     */
    public void sendMessage(String text) {
        // Saved as an incoming message, so it counts as unread and raises a notification while
        // paused with notifyEnabled.
        ChatEntity entity = new ChatEntity();
        entity.setFromUser(SECRETARY_ID);
        entity.setToUser(UserManager.getInstance().getUid());
        entity.setFriendNickName(SECRETARY_NAME);
        entity.setFriendAvatarUrl("");
        entity.setMsg(text);
        entity.setMsgType(MSG_TYPE_TEXT);
        entity.setAddTime(now());
        entity.setUnread(1);
        saveIncoming(entity);
        fireReceived();
    }

    /**
     * Stores a text message to userId (with peerUserName / peerHeadImgUrl as the peer) and sends
     * it to the server.
     */
    public void sendMessage(int userId, String text) {
        // peerUserName and peerHeadImgUrl must already name this userId's peer; they are stored
        // with the row.
        ChatEntity entity = new ChatEntity();
        entity.setFromUser(UserManager.getInstance().getUid());
        entity.setToUser(userId);
        entity.setFriendNickName(peerUserName);
        entity.setFriendAvatarUrl(peerHeadImgUrl);
        entity.setMsg(text);
        entity.setMsgType(MSG_TYPE_TEXT);
        entity.setAddTime(now());
        entity.setUnread(0);
        // Stored before sending, with unread 0; a failed send is only logged and the row stays.
        store().insert(entity, userId);
        ApiClient.getInstance().sendChatMessage(userId, text, MSG_TYPE_TEXT, new SendCallBack());
        for (ChatUiListener listener : listeners()) {
            listener.onSessionChanged();
        }
    }

    /**
     * Sends the command text to userId without storing it; the third argument is unused by
     * one-to-one messages.
     */
    public void sendMessage(int userId, String text, String extra) {
        // Not stored, so nothing of it shows in the conversation.
        ApiClient.getInstance().sendChatMessage(userId, text, MSG_TYPE_TEXT, new SendCallBack());
    }

    /**
     * Stores a message built by a create...Message method and sends it: a picture or voice file is
     * uploaded first and its address sent.
     */
    public void sendMessage(final ChatEntity entity) {
        // Stored with the local file path; the uploaded address goes only to the server.
        store().insert(entity, entity.getToUser());
        String msg = entity.getMsg();
        if (entity.getMsgType() == MSG_TYPE_TEXT) {
            ApiClient.getInstance().sendChatMessage(entity.getToUser(), msg, MSG_TYPE_TEXT, new SendCallBack());
        } else {
            // lastIndexOf, so a '#' inside the path stays in it: "/a#b.amr#12" gives path
            // "/a#b.amr" and rest "#12". A voice message without '#' throws here. For a picture,
            // path is the whole msg and the rest is "".
            String path = entity.getMsgType() == MSG_TYPE_VOICE ? msg.substring(0, msg.lastIndexOf('#')) : msg;
            try {
                ApiClient.getInstance().uploadImage(new File(path), new UploadCallBack(entity, msg.substring(path.length())));
            } catch (FileNotFoundException e) {
                // Only logged: the row stays stored and nothing is sent.
                Logger.error("chat upload: " + e.getMessage());
            }
        }
        for (ChatUiListener listener : listeners()) {
            listener.onSessionChanged();
        }
    }

    public ChatEntity createImageMessage(int friendId, String path) {
        return outgoing(friendId, MSG_TYPE_IMAGE, path);
    }

    /** 密语: a private picture. */
    public ChatEntity createPrivateImageMessage(int friendId, String path) {
        return outgoing(friendId, MSG_TYPE_PRIVATE_IMAGE, path);
    }

    public ChatEntity createVoiceMessage(int friendId, int seconds, String path) {
        // Example: path "/v.amr" and 7 seconds give "/v.amr#7".
        return outgoing(friendId, MSG_TYPE_VOICE, path + "#" + seconds);
    }

    /**
     * Stores a message that is not sent (e.g. an automatic reply, unread 1) in its conversation
     * and tells the listeners.
     */
    public void saveMessage(ChatEntity entity) {
        boolean mine = entity.getFromUser() == UserManager.getInstance().getUid();
        // The row is filed under the other person: the receiver when the current user sent it,
        // else the sender.
        store().insert(entity, mine ? entity.getToUser() : entity.getFromUser());
        if (entity.getUnread() == 1) {
            addUnread(sessionKey(entity.getRoomId(), entity.getFromUser()), 1);
        }
        fireReceived();
    }

    /**
     * The gift just sent to the current peer, kept as a message of the conversation (the server
     * delivers it to the peer).
     */
    public void saveGiftRecord(String tag) {
        // currentFriendId must be set by setCurrentFriend first; before that it is 0.
        saveMessage(outgoing(currentFriendId, MSG_TYPE_GIFT, tag));
    }

    /**
     * Alerts of a new message by vibration and sound, as the settings allow; not inside an enabled
     * no-disturbing window.
     */
    public void notifyNewMessage() {
        if (DisplayUtils.isNoDisturbingEnabled()) {
            NoDisturbingTimeEntity time = DisplayUtils.getNoDisturbingTime();
            Calendar calendar = Calendar.getInstance();
            // Minutes since midnight: 22:30 is 1350 and 07:00 is 420. Both ends of the window
            // count as inside.
            int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int start = time.getStartHour() * 60 + time.getStartMinute();
            int end = time.getEndHour() * 60 + time.getEndMinute();
            // A window whose end is before its start runs over midnight.
            if (start <= end ? now >= start && now <= end : now >= start || now <= end) {
                // Silent inside the window: with 22:30–07:00, both 23:00 (1380) and 06:00 (360)
                // return here, while 12:00 (720) does not.
                return;
            }
        }
        Context context = App.getInstance();
        // Vibrates for 300 ms; the app needs the VIBRATE permission for this.
        if (DisplayUtils.isShakeEnabled()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
        // Looked up even when sound is off; it is null when the device gives no default
        // notification sound.
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (DisplayUtils.isSoundEnabled() && ringtone != null) {
            ringtone.play();
        }
    }

    public String getCurrentTime() {
        return now();
    }

    /** The text of a message without link markup: [url href=...]label[/url] shows as its label. */
    public String getDisplayText(String msg) {
        // "[url href=...]看看[/url]" shows as "看看": only the tags go, and the text between them
        // stays. null gives "".
        return msg == null ? "" : msg.replaceAll("\\[url href=[^\\]]*\\]|\\[/url\\]", "");
    }

    /** The chat screen in front talks with friendId. */
    public void setCurrentFriend(int friendId, String nickName, String avatarUrl) {
        // Also replaces peerUserName and peerHeadImgUrl, which later outgoing messages store.
        currentFriendId = friendId;
        peerUserName = nickName;
        peerHeadImgUrl = avatarUrl;
    }

    public int getCurrentFriendId() {
        return currentFriendId;
    }

    /**
     * A page of the conversation with friendId: up to PAGE_SIZE messages before the newest offset
     * ones, oldest first.
     */
    public ArrayList<ChatEntity> loadMessages(int friendId, int offset) {
        // Offset 0 is the newest page, and offset 20 the page before it.
        return store().queryPage(friendId, PAGE_SIZE, offset);
    }

    /** The messages with friendId stored after the message with the id afterId, oldest first. */
    public ArrayList<ChatEntity> loadNewMessages(int friendId, long afterId) {
        return store().queryAfter(friendId, afterId);
    }

    /** The conversations, the latest first. */
    public List<ChatSessionEntity> getSessions() {
        List<ChatSessionEntity> sessions = new ArrayList<ChatSessionEntity>();
        Cursor cursor = store().querySessions();
        try {
            // Columns are read by position, as querySessions returns them: 0 room_id, 1 friend_id,
            // 2 msg, 3 msg_type, 4 add_time, 5 nick, 6 avatar.
            while (cursor.moveToNext()) {
                String roomId = cursor.getString(0);
                int userId = cursor.getInt(1);
                String name = cursor.getString(5);
                // roomId is never null here, because the store keeps "" for a one-to-one message.
                if (roomId.length() > 0) {
                    // A room's row names the group and, as its user, the group owner.
                    ChatGroupMainEntity group = ChatGroupLoader.load(roomId);
                    // A room whose screen was never opened here: its group is fetched once.
                    if (group.getGroupName() == null && fetchedRooms.add(roomId)) {
                        // fetchedRooms.add is false for a room already asked for, so each room is
                        // fetched at most once per ChatManager. The listeners are told when it
                        // arrives.
                        ChatGroupLoader.refresh(roomId, new Runnable() {
                            @Override
                            public void run() {
                                fireChanged();
                            }
                        });
                    }
                    name = group.getGroupName();
                    userId = group.getUserID();
                }
                // Looked up with the row's own friend_id rather than the group owner's; a room's
                // key ignores it anyway.
                Integer unread = unreadCounts.get(sessionKey(roomId, cursor.getInt(1)));
                sessions.add(new ChatSessionEntity(roomId, userId, name, cursor.getString(6),
                        summary(cursor.getInt(3), cursor.getString(2)), cursor.getString(4),
                        unread == null ? 0 : unread));
            }
        } finally {
            cursor.close();
        }
        return sessions;
    }

    /** Marks the conversation with friendId read. */
    public void markAsRead(int friendId) {
        store().markRead("friend_id = ? AND room_id = ?", String.valueOf(friendId), "");
        // Listeners are told only when there was a count to remove.
        if (unreadCounts.remove(sessionKey("", friendId)) != null) {
            fireChanged();
        }
    }

    public void clearUnread(int userId) {
        markAsRead(userId);
    }

    public void clearGroupUnread(String roomId) {
        // roomId must be non-empty, since "" would mark every one-to-one message read. The 0 does
        // not matter, because a room's key does not use the friend id.
        store().markRead("room_id = ?", roomId);
        unreadCounts.remove(sessionKey(roomId, 0));
        fireChanged();
    }

    public void clearAllUnread() {
        store().markRead("unread = ?", "1");
        unreadCounts.clear();
        fireChanged();
    }

    public void deleteSession(int userId) {
        clearHistory(userId);
    }

    public void deleteGroupSession(String roomId) {
        // The same rule applies: an empty roomId would delete all one-to-one messages.
        store().delete("room_id = ?", roomId);
        unreadCounts.remove(sessionKey(roomId, 0));
        fireChanged();
    }

    public void deleteAllMessages() {
        // A null where removes every row of the current user's store.
        store().delete(null);
        unreadCounts.clear();
        fireChanged();
    }

    /**
     * The gift configuration: {"tab":[{"name":..,"content":[giftId..]}], "giftId":{GiftEntity},
     * "frames":{"tag":[picture..]}}; null until the server has sent it.
     */
    public JSONObject getGiftConfig() {
        return giftConfig;
    }

    /** The pictures of the animation of the gift with tag. */
    public ArrayList<String> getGiftFrames(String tag) {
        ArrayList<String> frames = new ArrayList<String>();
        // No configuration, no "frames" object, or no entry for tag each give an empty list.
        JSONArray list = giftConfig == null || giftConfig.optJSONObject("frames") == null ? null
                : giftConfig.optJSONObject("frames").optJSONArray(tag);
        for (int i = 0; list != null && i < list.length(); i++) {
            frames.add(list.optString(i));
        }
        return frames;
    }

    /** A message from the current user to friendId, to its peer as setCurrentFriend gave it. */
    private ChatEntity outgoing(int friendId, int msgType, String msg) {
        // roomId and unread are left to the caller.
        ChatEntity entity = new ChatEntity();
        entity.setFromUser(UserManager.getInstance().getUid());
        entity.setToUser(friendId);
        entity.setFriendNickName(peerUserName);
        entity.setFriendAvatarUrl(peerHeadImgUrl);
        entity.setMsg(msg);
        entity.setMsgType(msgType);
        entity.setAddTime(now());
        return entity;
    }

    /** The text a conversation row or a notification shows for a message. */
    private String summary(int msgType, String msg) {
        switch (msgType) {
            case MSG_TYPE_VOICE:
                return "[语音]";
            case MSG_TYPE_GIFT:
                return "[礼物]";
            case MSG_TYPE_IMAGE:
                return "[图片]";
            case MSG_TYPE_PRIVATE_IMAGE:
                return "[密语]";
            default:
                // Text, and any type not listed, shows its text without link markup.
                return getDisplayText(msg);
        }
    }

    private void fireChanged() {
        for (ChatUiListener listener : listeners()) {
            listener.onSessionChanged();
            listener.onUnreadChanged();
        }
    }

    /** The store of the current user, reopened when the user has changed since initChat. */
    private ChatDbHelper store() {
        // Every method that touches the store goes through here. initChat clears the counts, and
        // loadHistory then refills them from the new user's store.
        if (store == null || store.uid != UserManager.getInstance().getUid()) {
            initChat();
            loadHistory();
        }
        return store;
    }

    private void saveIncoming(ChatEntity entity) {
        // A group message belongs to its room; a one-to-one message to its sender.
        store().insert(entity, entity.getFromUser());
        addUnread(sessionKey(entity.getRoomId(), entity.getFromUser()), 1);
        // A notification only while in the background, and only when notifications are on.
        if (paused && notifyEnabled) {
            showNotification(entity);
        }
    }

    private void fireReceived() {
        for (ChatUiListener listener : listeners()) {
            listener.onMessageReceived();
            listener.onUnreadChanged();
        }
    }

    private void addUnread(String key, int n) {
        Integer count = unreadCounts.get(key);
        // Adds rather than sets, so several rows of one room add up.
        unreadCounts.put(key, (count == null ? 0 : count) + n);
    }

    /** A copy, so a listener may remove itself while being told. */
    private List<ChatUiListener> listeners() {
        return new ArrayList<ChatUiListener>(uiListeners);
    }

    private static String sessionKey(String roomId, int friendId) {
        // null and "" are both one-to-one and keyed by the friend id alone.
        return roomId == null || roomId.length() == 0 ? String.valueOf(friendId) : "room:" + roomId;
    }

    private static String now() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.CHINA
        // keeps the digits and format fixed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Status bar notification for a received message; a tap opens the conversation the way a push
     * does (WelcomeActivity's extras).
     */
    private void showNotification(ChatEntity entity) {
        showNotification(entity.getRoomId(), entity.getFromUser(), entity.getFriendNickName(),
                entity.getFriendAvatarUrl(), summary(entity.getMsgType(), entity.getMsg()));
    }

    /**
     * Status bar notification of a message from fromUser (in roomId, or null/"" for one-to-one).
     */
    public void showNotification(String roomId, int fromUser, String nickName, String avatarUrl, String text) {
        Context context = App.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels are required from API 26 on; creating a channel that already exists leaves
            // the user's settings for it unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // One id per conversation, so a later message replaces its notification. The same id is
        // the PendingIntent's request code, so with FLAG_UPDATE_CURRENT each conversation keeps
        // its own extras.
        int id = sessionKey(roomId, fromUser).hashCode();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("message", true);
        intent.putExtra("userId", fromUser);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatarUrl", avatarUrl);
        intent.putExtra("roomId", roomId);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(nickName)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.notify(id, builder.build());
    }

    /**
     * New messages from the server: {"code":"Success","msg":[{MsgId, FromUserId, ToUserId, NickName,
     * HeadImgUrl, Content, MsgType, RoomId, AddTime}, ...]}.
     */
    private final class MessagesCallBack extends AjaxCallBack<String> {
        @Override
        public void onSuccess(String t) {
            try {
                JSONObject json = new JSONObject(t);
                // Any other code is dropped without a log.
                if (!"Success".equals(json.optString("code"))) {
                    return;
                }
                JSONArray list = json.optJSONArray("msg");
                if (list == null || list.length() == 0) {
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    // getJSONObject throws on an entry that is not an object. The rest of the
                    // batch and fireReceived are then skipped, while earlier entries are already
                    // stored.
                    JSONObject item = list.getJSONObject(i);
                    ChatEntity entity = new ChatEntity();
                    entity.setMsgId(item.optInt("MsgId"));
                    entity.setFromUser(item.optInt("FromUserId"));
                    entity.setToUser(item.optInt("ToUserId"));
                    entity.setFriendNickName(item.optString("NickName"));
                    entity.setFriendAvatarUrl(item.optString("HeadImgUrl"));
                    entity.setMsg(item.optString("Content"));
                    entity.setMsgType(item.optInt("MsgType"));
                    // optString gives "" for a missing key, which files the message as one-to-one.
                    entity.setRoomId(item.optString("RoomId"));
                    entity.setAddTime(item.optString("AddTime"));
                    entity.setUnread(1);
                    // Runs before saveIncoming, so the stored and notified text is the notice
                    // instead of the command.
                    onKickOff(entity);
                    saveIncoming(entity);
                }
                // Listeners are told once per batch, not once per message.
                fireReceived();
            } catch (JSONException e) {
                Logger.error("chat messages: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            Logger.debug("chat poll failed: " + strMsg);
        }
    }

    private static final class SendCallBack extends AjaxCallBack<String> {
        @Override
        public void onSuccess(String t) {
            Logger.debug("chat sent: " + t);
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            Logger.error("chat send failed: " + strMsg);
        }
    }

    /** The answer to a room message: a refusal is shown and the message taken back from the room. */
    private final class RoomSendCallBack extends AjaxCallBack<String> {
        final ChatEntity entity;

        RoomSendCallBack(ChatEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onSuccess(String t) {
            JSONObject answer;
            try {
                answer = new JSONObject(t);
            } catch (JSONException e) {
                Logger.error("room send: " + e.getMessage());
                return;
            }
            if (!"Success".equals(answer.optString("code"))) {
                ToastUtil.show(answer.optString("msg"));
                // Removes the very row that sendRoomMessage stored, by the id insert gave it.
                store().delete("_id = ?", String.valueOf(entity.getId()));
                for (ChatUiListener listener : listeners()) {
                    listener.onMessageTakenBack();
                }
                fireChanged();
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            Logger.error("room send failed: " + strMsg);
        }
    }

    /** Keeps the gift configuration {"code":"Success","msg":{...}}. */
    private final class GiftConfigCallBack extends AjaxCallBack<String> {
        @Override
        public void onSuccess(String t) {
            try {
                // A reply without a "msg" object leaves giftConfig null.
                giftConfig = new JSONObject(t).optJSONObject("msg");
            } catch (JSONException e) {
                Logger.error("gift config: " + e.getMessage());
            }
        }
    }

    /**
     * An uploaded picture or voice file {"fileurl":...}: its address (with rest, a voice's "#seconds")
     * goes to the peer.
     */
    private static final class UploadCallBack extends AjaxCallBack<String> {
        final ChatEntity entity;
        final String rest;

        UploadCallBack(ChatEntity entity, String rest) {
            this.entity = entity;
            this.rest = rest;
        }

        @Override
        public void onSuccess(String t) {
            try {
                // rest is "" for a picture and "#seconds" for a voice message. A reply without
                // "fileurl" is only logged, and then nothing goes to the peer.
                ApiClient.getInstance().sendChatMessage(entity.getToUser(),
                        new JSONObject(t).getString("fileurl") + rest, entity.getMsgType(), new SendCallBack());
            } catch (JSONException e) {
                Logger.error("chat upload: " + e.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            Logger.error("chat upload failed: " + strMsg);
        }
    }

    /** Stores a text message to the room roomId and sends it; the server hands it to the members. */
    public void sendRoomMessage(String roomId, String text) {
        // toUser 0, since a room message has no single receiver. The row is filed under the
        // current user's own id.
        ChatEntity entity = outgoing(0, MSG_TYPE_TEXT, text);
        entity.setRoomId(roomId);
        store().insert(entity, entity.getFromUser());
        ApiClient.getInstance().sendGroupMessage(roomId, text, new RoomSendCallBack(entity));
        fireChanged();
    }

    /** The messages of the room roomId stored after the row afterId, oldest first. */
    public ArrayList<ChatEntity> loadRoomMessages(String roomId, long afterId) {
        return store().queryRoom(roomId, afterId);
    }

    /** A received kickOff command (KickOutCallBack) removes its room; the message then says so. */
    private void onKickOff(ChatEntity entity) {
        try {
            // Plain text is not JSON; it throws here and is left as it is.
            JSONObject command = new JSONObject(entity.getMsg());
            if ("kickOff".equals(command.optString("command"))) {
                // The room leaves the store and the counts before this message is stored.
                deleteGroupSession(command.optString("groupId"));
                entity.setMsg("你已被移出群组【" + command.optString("groupName") + "】");
            }
        } catch (JSONException e) {
            // Not a command.
        }
    }
}
