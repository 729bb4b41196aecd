/*
 * Closes the post screen by finishing its activity when the bound view is tapped.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final TopicPostActivity activity;

    CloseClickListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
