/*
 * Pauses the player's MediaPlayer on its own thread when it exists and is playing;
 * VideoPlayerView.pausePlayback starts it, and any player exception is printed and ignored.
 */
package com.rentenia.bmhshuihulu.aiba;

final class PauseThread extends Thread {
    final VideoPlayerView player;

    PauseThread(VideoPlayerView player) {
        super();
        this.player = player;
    }

    public final void run() {
        super.run();
        try {
            if (player.mediaPlayer != null) {
                if (player.mediaPlayer.isPlaying()) {
                    player.mediaPlayer.pause();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
