package com.rentenia.bmhshuihulu.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.WelcomeActivity;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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
    static final int SECRETARY_ID = -24321;
    static final String SECRETARY_NAME = "水葫芦小秘书";
    /** MsgType of a plain text message. */
    static final int MSG_TYPE_TEXT = 1;
    private static final int POLL_SECONDS = 5;
    private static final String CHANNEL_ID = "chat";

    private static ChatManager instance;

    /** Avatar and nickname of the peer, written before sendMessage(int, String) for its conversation row. */
    public String peerHeadImgUrl;
    public String peerUserName;
    /** True while MainActivity does not exist (it sets false in onCreate, true in onDestroy). */
    public boolean uiDetached = true;
    /** True while the app is in the background: received messages then also raise a notification. */
    public boolean paused = true;

    private final List<ChatUiListener> uiListeners = new ArrayList<ChatUiListener>();
    /** Unread messages per conversation (sessionKey). */
    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private ChatDbHelper store;
    private ScheduledExecutorService poller;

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

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addUiListener(ChatUiListener listener) {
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
        unreadCounts.clear();
        try {
            while (cursor.moveToNext()) {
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
        synchronized (this) {
            if (poller != null) {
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
            poller.scheduleWithFixedDelay(pollTask, 0, POLL_SECONDS, TimeUnit.SECONDS);
        }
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
        ChatEntity entity = new ChatEntity();
        entity.setFromUser(UserManager.getInstance().getUid());
        entity.setToUser(userId);
        entity.setFriendNickName(peerUserName);
        entity.setFriendAvatarUrl(peerHeadImgUrl);
        entity.setMsg(text);
        entity.setMsgType(MSG_TYPE_TEXT);
        entity.setAddTime(now());
        entity.setUnread(0);
        store().insert(entity, userId);
        ApiClient.getInstance().sendChatMessage(userId, text, MSG_TYPE_TEXT, new SendCallBack());
        for (ChatUiListener listener : listeners()) {
            listener.onSessionChanged();
        }
    }

    /** The store of the current user, reopened when the user has changed since initChat. */
    private ChatDbHelper store() {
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
        if (paused) {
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
        unreadCounts.put(key, (count == null ? 0 : count) + n);
    }

    /** A copy, so a listener may remove itself while being told. */
    private List<ChatUiListener> listeners() {
        return new ArrayList<ChatUiListener>(uiListeners);
    }

    private static String sessionKey(String roomId, int friendId) {
        return roomId == null || roomId.length() == 0 ? String.valueOf(friendId) : "room:" + roomId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Status bar notification for a received message; a tap opens the conversation the way a push
     * does (WelcomeActivity's extras).
     */
    private void showNotification(ChatEntity entity) {
        Context context = App.getInstance();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int id = sessionKey(entity.getRoomId(), entity.getFromUser()).hashCode();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("message", true);
        intent.putExtra("userId", entity.getFromUser());
        intent.putExtra("nickName", entity.getFriendNickName());
        intent.putExtra("avatarUrl", entity.getFriendAvatarUrl());
        intent.putExtra("roomId", entity.getRoomId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // [url href=...]label[/url] shows as its label.
        String text = entity.getMsg() == null ? "" : entity.getMsg().replaceAll("\\[url href=[^\\]]*\\]|\\[/url\\]", "");
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(entity.getFriendNickName())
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
                if (!"Success".equals(json.optString("code"))) {
                    return;
                }
                JSONArray list = json.optJSONArray("msg");
                if (list == null || list.length() == 0) {
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.getJSONObject(i);
                    ChatEntity entity = new ChatEntity();
                    entity.setMsgId(item.optInt("MsgId"));
                    entity.setFromUser(item.optInt("FromUserId"));
                    entity.setToUser(item.optInt("ToUserId"));
                    entity.setFriendNickName(item.optString("NickName"));
                    entity.setFriendAvatarUrl(item.optString("HeadImgUrl"));
                    entity.setMsg(item.optString("Content"));
                    entity.setMsgType(item.optInt("MsgType"));
                    entity.setRoomId(item.optString("RoomId"));
                    entity.setAddTime(item.optString("AddTime"));
                    entity.setUnread(1);
                    saveIncoming(entity);
                }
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
}
