package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;

/**
 * Tells a topic page that the pager selected it: the page asks for its ads again when they did
 * not arrive before.
 */
final class TopicDetailFragmentHandler extends Handler {
    final TopicDetailFragment fragment;

    TopicDetailFragmentHandler(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        // A position the pager has not built yet has no page.
        if (fragment != null) {
            // loadAds returns at once when the ads are there, are on their way, or the slider is
            // not built.
            fragment.loadAds();
        }
    }
}
