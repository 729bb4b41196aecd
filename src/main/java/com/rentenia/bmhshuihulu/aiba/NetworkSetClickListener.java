package com.rentenia.bmhshuihulu.aiba;

import android.app.Activity;
import android.view.View;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;

/**
 * The "setBt" button of the topic list's network prompt: opens the network settings screen.
 */
final class NetworkSetClickListener implements View.OnClickListener {
    final Activity activity;

    NetworkSetClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Settings open from the held activity, with the same fallback as
        // NetWorkSetActivity.start.
        NetWorkSetActivity.start(activity);
    }
}
