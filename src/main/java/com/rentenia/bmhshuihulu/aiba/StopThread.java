package com.rentenia.bmhshuihulu.aiba;

final class StopThread extends Thread {
    final VideoPlayerView player;

    StopThread(VideoPlayerView player) {
        super();
        this.player = player;
    }

    public final void run() {
        super.run();

        try {
            // Stops, releases and clears the player, so the other threads then see null and do
            // nothing. It is released even when it could not be stopped.
            if (player.mediaPlayer != null) {
                player.mediaPlayer.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (player.mediaPlayer != null) {
            player.mediaPlayer.release();
            player.mediaPlayer = null;
        }
    }
}
