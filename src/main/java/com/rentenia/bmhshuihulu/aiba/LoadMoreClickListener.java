/*
 * Asks the fragment for the review page after currentPage when tapped. ReviewListCallBack moves
 * currentPage forward only after a page parses in full.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class LoadMoreClickListener implements android.view.View.OnClickListener {
    private final TopicDetailFragmentNew fragment;

    LoadMoreClickListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onClick(View view) {
        fragment.loadReviews(1 + fragment.currentPage);
    }
}
