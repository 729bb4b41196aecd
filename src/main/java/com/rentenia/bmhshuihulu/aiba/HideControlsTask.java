/*
 * Hides the full-screen control panel; ShowControlsTouchListener posts it six seconds after each
 * touch that shows the panel.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class HideControlsTask implements Runnable {
    final ShowControlsTouchListener parent;

    HideControlsTask(ShowControlsTouchListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.screen.controlPanel.setVisibility(View.GONE);
    }
}
