/*
 * Pull-to-refresh handler that reloads a topic list page from page 1. Any exception from loading
 * is printed and swallowed.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;

final class RefreshCallback implements OnRefreshListener {
    final TopicListPageView view;

    RefreshCallback(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onRefresh() {
        try {
            view.loadPage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
