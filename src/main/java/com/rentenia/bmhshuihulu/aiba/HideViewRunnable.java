/*
 * Hides the fragment's video control bar; SeekRunnable posts it to run six seconds after
 * restarting playback.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final SeekRunnable parent;
    HideViewRunnable(SeekRunnable seekrunnable) {
        parent = seekrunnable;
    }

    public final void run() {
        parent.fragment.videoControlBar.setVisibility(View.GONE);
    }
}
