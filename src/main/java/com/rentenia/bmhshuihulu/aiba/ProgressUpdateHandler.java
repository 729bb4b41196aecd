/*
 * Moves the seek bar to the media player's current position each time ProgressTimerTask sends it a
 * message.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;

final class ProgressUpdateHandler extends Handler {
    final VideoPlayerView player;

    ProgressUpdateHandler(VideoPlayerView player) {
        super();
        this.player = player;
    }

    public final void handleMessage(Message msg) {
        try {
            if (player.mediaPlayer != null) {
                int position = player.mediaPlayer.getCurrentPosition();
                int duration = player.mediaPlayer.getDuration();
                // An unknown duration of 0 skips the update, which avoids a division by zero.
                if (duration > 0) {
                    // Scales the position to the bar's range: 30000 ms of 120000 ms with a max of
                    // 100 gives 25.
                    long progress = position * player.seekBar.getMax() / duration;
                    player.seekBar.setProgress((int) progress);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
