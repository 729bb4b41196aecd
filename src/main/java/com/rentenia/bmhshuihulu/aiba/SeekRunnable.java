/*
 * Restarts the fragment's video at a saved position. It prepares the source, seeks, hides the
 * cover and moves the seek bar to match. It then schedules the control bar to hide.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.view.View;

final class SeekRunnable implements Runnable {
    final TopicDetailFragmentNew fragment;
    private final int position;
    private final int elapsed;

    SeekRunnable(TopicDetailFragmentNew fragmentnew, int position, int elapsed) {
        fragment = fragmentnew;
        this.position = position;
        this.elapsed = elapsed;
    }

    public final void run() {
        fragment.videoPlayer.prepareSource(fragment.videoSource);
        fragment.videoPlayer.mediaPlayer.seekTo(position);
        fragment.videoCoverView.setVisibility(View.GONE);
        int duration = fragment.videoPlayer.mediaPlayer.getDuration();
        // A duration of 0 or less skips the bar update, which avoids dividing by zero.
        if(duration > 0) {
            // The bar moves in proportion to elapsed, for example 30000 ms of 120000 on a max of
            // 1000 gives 250.
            long progress = elapsed * fragment.videoSeekBar.getMax() / duration;
            fragment.videoSeekBar.setProgress((int) progress);
        }
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. The bar hides 6000 ms later.
        new Handler().postDelayed(new HideViewRunnable(this), 6000L);
    }

}
