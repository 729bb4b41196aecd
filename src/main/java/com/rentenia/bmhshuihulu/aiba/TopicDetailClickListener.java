/*
 * Passes each click to the fragment's handleMenuClick, which decides what the menu button does.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class TopicDetailClickListener implements android.view.View.OnClickListener {
    final TopicDetailFragmentNew fragment;

    TopicDetailClickListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onClick(View view) {
        fragment.handleMenuClick();
    }
}
