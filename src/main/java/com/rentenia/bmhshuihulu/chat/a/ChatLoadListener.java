package com.rentenia.bmhshuihulu.chat.a;

import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

/**
 * Told, on the loading thread, when ChatMessageAdapter.loadHistory starts and when the older
 * page is read: the page, the list position to keep in view, and whether no more pages follow.
 */
public interface ChatLoadListener {
    /**
     * These calls come on the loading thread, so UI changes must be posted to the main thread.
     */
    void onLoadStart();

    /**
     * position is the index that the first message shown before will have once the page is put in
     * front.
     */
    void onLoadFinished(ArrayList<ChatEntity> page, int position, boolean noMore);
}
