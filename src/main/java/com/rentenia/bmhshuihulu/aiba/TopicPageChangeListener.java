/*
 * Drives the topic detail fragments as the ViewPager moves. For topic type 8 the fragments are
 * TopicDetailFragmentNew: every scroll event calls handlePageScroll on the fragment at the scroll
 * position. For type 8 a page selection also posts FragmentPlayRunnable for that fragment after
 * 600 ms. For other types a selection sends an empty message to a new TopicDetailFragmentHandler
 * for the selected TopicDetailFragment.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

final class TopicPageChangeListener implements ViewPager.OnPageChangeListener {
    final TopicDetailActivity activity;

    TopicPageChangeListener(TopicDetailActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the leftmost visible page, so the page being left receives
        // the call.
        if (this.activity.topicType == 8) {
            ((TopicDetailFragmentNew) this.activity.fragments.get(position)).handlePageScroll();
        }
    }

    public final void onPageSelected(int position) {
        if (this.activity.fragments != null) {
            if (this.activity.topicType == 8) {
                // The cast requires every fragment for type 8 to be TopicDetailFragmentNew; any
                // other type throws ClassCastException.
                TopicDetailFragmentNew fragmentNew = (TopicDetailFragmentNew) this.activity.fragments.get(position);
                new Handler().postDelayed(new FragmentPlayRunnable(fragmentNew), 600L);
            } else {
                TopicDetailFragment fragment = (TopicDetailFragment) this.activity.fragments.get(position);
                new TopicDetailFragmentHandler(fragment).sendMessage(new Message());
            }
        }
    }
}
