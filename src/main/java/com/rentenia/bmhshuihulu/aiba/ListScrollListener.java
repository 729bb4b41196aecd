/*
 * Scroll listener bound to a topic list page. Both callbacks are empty, so scrolling and scroll
 * state changes trigger no work here.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final TopicListPageView view;

    ListScrollListener(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
