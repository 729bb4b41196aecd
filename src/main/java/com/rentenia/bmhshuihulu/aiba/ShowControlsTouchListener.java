/*
 * Shows the full-screen control panel on any touch and clears its background. It posts
 * HideControlsTask to hide the panel again after six seconds, and it returns true so the touch is
 * consumed.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

final class ShowControlsTouchListener implements View.OnTouchListener {
    final VideoFullScreen screen;

    ShowControlsTouchListener(VideoFullScreen screen) {
        this.screen = screen;
    }

    @SuppressLint("NewApi")
    public final boolean onTouch(View view, MotionEvent event) {
        screen.controlPanel.setBackground(null);
        screen.controlPanel.setVisibility(View.VISIBLE);
        // Each touch posts its own hide task and earlier ones are not cancelled, so the panel can
        // hide six seconds after an earlier touch.
        new Handler().postDelayed(new HideControlsTask(this), 6000L);
        return true;
    }
}
