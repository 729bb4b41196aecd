/*
 * Pager adapter whose pages come straight from the activity's static fragments list, so both its
 * count and its items follow that shared list.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

final class TopicPagerAdapter extends FragmentPagerAdapter {
    final TopicListActivity activity;

    public TopicPagerAdapter(TopicListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        return TopicListActivity.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        // The position must fall within the shared fragments list.
        return TopicListActivity.fragments.get(position);
    }

    @Override
    public final void restoreState(Parcelable bundle, ClassLoader classLoader) {
        try {
            // Any exception from restoring saved state is swallowed, so the pager carries on
            // without the restored state.
            super.restoreState(bundle, classLoader);
        } catch (Exception e) {
        }
    }
}
