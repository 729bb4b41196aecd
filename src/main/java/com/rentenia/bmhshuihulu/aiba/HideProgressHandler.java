/*
 * Handler for the topic list activity. A message with what equal to 1, as the page load callback
 * sends after a successful load, hides the no-data layout; other codes are ignored.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideProgressHandler extends Handler {
    final TopicListActivity activity;

    HideProgressHandler(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.noDataLayout.setVisibility(View.GONE);
                break;
        }
    }
}
