/*
 * When run, hides the given screen's control panel with GONE, which removes it from layout.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class HideLayerRunnable implements Runnable {
    final VideoFullScreen screen;

    HideLayerRunnable(VideoFullScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.controlPanel.setVisibility(View.GONE);
    }
}
