package com.rentenia.bmhshuihulu.chat;

/**
 * Told by ChatManager, on the main thread, when chat state changes. Implementers override only the
 * calls they need.
 */
public interface ChatUiListener {

    /** Polling the server started (connect). */
    default void onConnectionChanged() {
    }

    /** The total of unread messages changed. */
    default void onUnreadChanged() {
    }

    /** New incoming messages were stored. */
    default void onMessageReceived() {
    }

    /** A conversation changed otherwise (message sent, history cleared). */
    default void onSessionChanged() {
    }

    /** A sent message that the server refused was taken back from the store. */
    default void onMessageTakenBack() {
    }
}
