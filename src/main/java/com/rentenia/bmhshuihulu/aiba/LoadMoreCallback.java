/*
 * On a load-more request, loads the page after the current one and then stops the load-more
 * indicator. Exceptions from either step are printed and swallowed.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;

final class LoadMoreCallback implements LoadMoreListener {
    final TopicListPageView view;

    LoadMoreCallback(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onLoadMore() {
        try {
            view.loadPage(view.page + 1);
            view.refreshView.stopLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
