/*
 * Turns seek bar positions into media player milliseconds and seeks when the user lets go of the
 * thumb.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    int progress;
    private final TopicDetailFragmentNew fragment;

    ProgressSeekListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        try {
            // Scales the bar position to the duration, for example position 25 of max 100 on a
            // 60000 ms video gives 15000. fromUser is not checked, so setProgress calls also
            // update progress. A null player or a max of 0 throws, and the previous value is kept.
            progress = i * fragment.videoPlayer.mediaPlayer.getDuration() / seekbar.getMax();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
        try {
            // Seeks to the last value worked out in onProgressChanged, so a drag with no change
            // reuses the earlier target.
            fragment.videoPlayer.mediaPlayer.seekTo(progress);
        } catch(Exception exception) {}
    }
}
