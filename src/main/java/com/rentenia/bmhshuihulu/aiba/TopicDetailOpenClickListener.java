/*
 * Opens another topic's detail screen and finishes the current activity, so the new screen
 * replaces this one.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;

final class TopicDetailOpenClickListener implements android.view.View.OnClickListener {

    private final TopicDetailFragmentNew fragment;

    TopicDetailOpenClickListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The topic id comes from the clicked view's tag, and a view without a tag throws
        // NullPointerException.
        bundle.putString("id", view.getTag().toString());
        // Category 8 gets a count of 1 and no position. Every other category passes the fragment's
        // list position.
        if(fragment.categoryId == 8)
            bundle.putInt("count", 1);
        else
            bundle.putInt("pos", fragment.position);
        bundle.putInt("cid", fragment.categoryId);
        BaseActivity.launch(fragment.getActivity(), TopicDetailActivity.class, bundle);
        fragment.activity.finish();
    }
}
