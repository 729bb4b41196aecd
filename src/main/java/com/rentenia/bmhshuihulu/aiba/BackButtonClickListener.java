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
        // If MainActivity is running, this screen simply closes. Otherwise MainActivity is
        // brought up with FLAG_ACTIVITY_NEW_TASK, and this screen stays open.
        if(!MainActivity.isClosed) {
            fragment.activity.finish();
        } else {
            Intent intent = new Intent(fragment.activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);
        }
    }
}
