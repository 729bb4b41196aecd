/*
 * Recycler listener for a topic list page; views moved to the scrap heap are left untouched.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;
import android.widget.AbsListView;

final class ScrapRecycleListener implements AbsListView.RecyclerListener {
    final TopicListPageView view;

    ScrapRecycleListener(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onMovedToScrapHeap(View v) {
    }

}
