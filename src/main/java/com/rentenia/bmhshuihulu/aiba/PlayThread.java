/*
 * Starts the player's MediaPlayer on a separate thread when it exists and is not already playing;
 * VideoPlayerView.startPlayback launches it.
 */
package com.rentenia.bmhshuihulu.aiba;

final class PlayThread extends Thread {
    final VideoPlayerView player;

    PlayThread(VideoPlayerView player) {
        super();
        this.player = player;
    }

    public final void run() {
        super.run();
        if (player.mediaPlayer != null) {
            if (!player.mediaPlayer.isPlaying()) {
                player.mediaPlayer.start();
            }
        }
    }
}
