/*
 * Closes the review activity without setting a result when its back control is clicked.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class ReviewBackClickListener implements View.OnClickListener {
    final TopicReviewActivity activity;

    ReviewBackClickListener(TopicReviewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.finish();
    }
}
