/*
 * Maps seek bar moves to a millisecond position in the full-screen player and seeks there when the
 * user releases the bar.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.widget.SeekBar;

final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VideoFullScreen screen;
    int seekPosition;

    VideoSeekListener(VideoFullScreen screen) {
        this.screen = screen;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            int duration = screen.player.mediaPlayer.getDuration();
            // With max 100, progress 25 of a 120000 ms video gives 30000 ms; this also runs for
            // progress set by code, not only by the user.
            seekPosition = progress * duration / seekBar.getMax();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // With no player this throws and is ignored, so releasing the bar does nothing.
            screen.player.mediaPlayer.seekTo(seekPosition);
        } catch (Exception e) {
        }
    }
}
