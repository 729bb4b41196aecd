/*
 * Sends an empty message whose what is 0 to the handler it was built with each time it runs, so
 * posting it with a delay triggers that handler later.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;

final class DelayedMessageRunnable implements Runnable {

    private final TopicDetailFragmentNew fragment;
    private final Handler handler;

    DelayedMessageRunnable(final TopicDetailFragmentNew fragmentnew, final Handler handler) {
        fragment = fragmentnew;
        this.handler = handler;
    }

    public final void run() {
        handler.sendEmptyMessage(0);
    }
}
