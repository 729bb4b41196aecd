/*
 * Switches the pager to the tapped tab's page; each tab must carry its page index as an Integer
 * tag.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    TabClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int index = (Integer) v.getTag();
        activity.pager.setCurrentItem(index);
    }
}
