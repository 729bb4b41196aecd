/*
 * When run, hides the given screen's control panel by setting it to GONE.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class HideBarRunnable implements Runnable {
    final VideoFullScreen screen;

    HideBarRunnable(VideoFullScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.controlPanel.setVisibility(View.GONE);
    }
}
