/*
 * Runs once a second on VideoPlayerView's timer and asks progressHandler to update the seek bar.
 * It does so only while the player exists and is playing and the seek bar is not pressed, so a
 * user drag is not overwritten.
 */
package com.rentenia.bmhshuihulu.aiba;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final VideoPlayerView player;

    ProgressTimerTask(VideoPlayerView player) {
        super();
        this.player = player;
    }

    public final void run() {
        try {
            if (player.mediaPlayer != null) {
                if (player.mediaPlayer.isPlaying()) {
                    if (!player.seekBar.isPressed()) {
                        player.progressHandler.sendEmptyMessage(0);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
