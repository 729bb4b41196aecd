/*
 * When the bound view is tapped, opens the network settings screen from the activity that hosts
 * the topic list page.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;

final class NetworkSettingClickListener implements View.OnClickListener {
    final TopicListPageView view;

    NetworkSettingClickListener(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        NetWorkSetActivity.start(view.getActivity());
    }
}
