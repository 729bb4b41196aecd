/*
 * Deferred task posted by the ad listener; when run, it looks up the ad container through the
 * listener's activity and makes it visible.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.R;

/**
 * Makes the activity's ad container visible.
 */
final class AdShowRunnable implements Runnable {
    final TopicAdListener adListener;

    AdShowRunnable(TopicAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final void run() {
        adListener.activity.findViewById(R.id.aiba_main_activity_relativeLayout_baidu).setVisibility(View.VISIBLE);
    }
}
