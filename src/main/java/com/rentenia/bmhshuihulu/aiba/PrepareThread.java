package com.rentenia.bmhshuihulu.aiba;

/**
 * Prepares the player with a video url off the UI thread; the player starts once prepared.
 */
final class PrepareThread extends Thread {
    final VideoPlayerView player;
    final String url;

    PrepareThread(VideoPlayerView player, String url) {
        super();
        this.player = player;
        this.url = url;
    }

    public final void run() {
        // Thread.run with no Runnable does nothing; prepareSource runs on this thread, not the UI
        // thread.
        super.run();
        // Null before the surface exists or after release; nothing to prepare then.
        if (player.mediaPlayer != null) {
            player.prepareSource(url);
        }
    }
}
