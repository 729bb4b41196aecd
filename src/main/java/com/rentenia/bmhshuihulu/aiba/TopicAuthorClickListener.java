/*
 * Opens the topic author's user page. It reads the fragment's topicUserId at click time, not when
 * the listener is built.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.user.UserPageActivity;

final class TopicAuthorClickListener implements android.view.View.OnClickListener {
    private final TopicDetailFragmentNew fragment;

    TopicAuthorClickListener(TopicDetailFragmentNew fragmentnew) {
        this.fragment = fragmentnew;
    }

    public final void onClick(View view) {
        UserPageActivity.start(fragment.activity, fragment.topicUserId);
    }
}
