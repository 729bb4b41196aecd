/*
 * Reloads the full-screen video source, seeks to the saved resume position and hides the loading
 * view. It then sets the seek bar from the saved play position and schedules the control panel to
 * hide after six seconds.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.view.View;

final class RestorePlaybackTask implements Runnable {
    final VideoFullScreen screen;

    RestorePlaybackTask(VideoFullScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.player.prepareSource(screen.videoUrl);
        screen.player.mediaPlayer.seekTo(screen.resumePosition);
        screen.loadingView.setVisibility(View.GONE);

        int position = screen.playPosition;
        int duration = screen.player.mediaPlayer.getDuration();
        // A zero duration skips the bar update; with max 100, 60000 ms of 240000 ms gives 25.
        if (duration > 0) {
            long progress = position * screen.seekBar.getMax() / duration;
            screen.seekBar.setProgress((int) progress);
        }

        new Handler().postDelayed(new DelayedHideTask(this), 6000L);
    }
}
