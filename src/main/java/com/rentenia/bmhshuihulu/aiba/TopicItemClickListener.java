/*
 * Opens the topic detail screen for a tapped row, passing the row tag as id and the page's
 * category id as cid.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;

final class TopicItemClickListener implements View.OnClickListener {
    final TopicItemBinder binder;
    final int position;

    TopicItemClickListener(TopicItemBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("id", v.getTag().toString());
        // Category 8 sends a count of 1 instead of the row position.
        if (binder.view.categoryId == 8) {
            bundle.putInt("count", 1);
        } else {
            bundle.putInt("pos", position);
        }

        bundle.putInt("cid", binder.view.categoryId);
        BaseActivity.launch(binder.view.getActivity(), TopicDetailActivity.class, bundle);
    }
}
