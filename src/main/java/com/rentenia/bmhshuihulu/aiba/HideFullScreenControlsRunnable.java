/*
 * When run, sets the VideoFullScreen control panel to GONE, so the panel no longer takes layout
 * space.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class HideFullScreenControlsRunnable implements Runnable {
    final VideoFullScreen screen;

    HideFullScreenControlsRunnable(VideoFullScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.controlPanel.setVisibility(View.GONE);
    }
}
