/*
 * Hides the full-screen control panel; RestorePlaybackTask posts it to run six seconds after
 * restoring playback.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class DelayedHideTask implements Runnable {
    final RestorePlaybackTask parent;

    DelayedHideTask(RestorePlaybackTask parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.screen.controlPanel.setVisibility(View.GONE);
    }
}
