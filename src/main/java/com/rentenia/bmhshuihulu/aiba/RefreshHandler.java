/*
 * Starts a list page refresh once its refresh view exists. While that view is null, the handler
 * re-posts itself every 600 ms; otherwise it starts the refresh animation and requests ad data.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final TopicListPageView view;

    RefreshHandler(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (view.refreshView == null) {
            // 自己给自己发一条消息
            Message subMsg = new Message();
            this.sendMessageDelayed(subMsg, 600);
        } else {
            view.refreshView.startRefreshing();

            view.loadAdData();
        }
    }
}
