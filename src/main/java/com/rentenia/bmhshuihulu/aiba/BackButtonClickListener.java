package com.rentenia.bmhshuihulu.aiba;

import android.content.Intent;
import android.view.View;

import com.rentenia.bmhshuihulu.MainActivity;

final class BackButtonClickListener implements android.view.View.OnClickListener {
    private final TopicDetailFragmentNew fragment;

    BackButtonClickListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onClick(View view) {
        // If MainActivity is not running, this screen simply closes. Otherwise MainActivity is
        // brought up with FLAG_ACTIVITY_NEW_TASK (0x10000000), and this screen stays open.
        if(!MainActivity.isClosed) {
            VideoPlayerView player = fragment.videoPlayer;
            fragment.activity.finish();
        } else {
            Intent intent = new Intent(fragment.activity, MainActivity.class);
            intent.setFlags(0x10000000);
            fragment.startActivity(intent);
        }
    }
}
