package com.rentenia.bmhshuihulu.aiba;

import android.view.View;
import android.widget.RelativeLayout;

import com.rentenia.bmhshuihulu.R;

/**
 * Makes the activity's ad container visible. The view must be a RelativeLayout, or the cast fails.
 */
final class AdShowRunnable implements Runnable {
    final TopicAdListener adListener;

    AdShowRunnable(TopicAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void run() {
        ((RelativeLayout) adListener.activity.findViewById(R.id.aiba_main_activity_relativeLayout_baidu)).setVisibility(View.VISIBLE);
    }
}
