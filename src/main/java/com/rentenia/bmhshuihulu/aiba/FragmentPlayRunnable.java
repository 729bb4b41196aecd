package com.rentenia.bmhshuihulu.aiba;

/**
 * Starts the video of a video page once the pager has settled on it.
 */
final class FragmentPlayRunnable implements Runnable {
    final TopicDetailFragmentNew fragment;

    FragmentPlayRunnable(TopicDetailFragmentNew fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        // A position the pager has not built yet has no page.
        if (fragment != null) {
            // playVideo returns at once on a page without video or one already playing.
            fragment.playVideo();
        }
    }
}
