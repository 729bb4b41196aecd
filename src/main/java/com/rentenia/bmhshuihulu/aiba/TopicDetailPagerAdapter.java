/*
 * Pager adapter for topic detail pages. The page count comes from the activity's topicCount. Each
 * page's fragment is created on first request from the topic id in the TopicPageCache for the
 * activity's cacheKey, and is then reused from the activity's fragments.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

final class TopicDetailPagerAdapter extends FragmentStatePagerAdapter
{
  final TopicDetailActivity activity;

  FragmentManager fragmentManager;

  public TopicDetailPagerAdapter(TopicDetailActivity activity, FragmentManager fragmentManager)
  {
    super(fragmentManager);
    this.activity = activity;
    this.fragmentManager = fragmentManager;
  }

  @Override
  public final int getCount() {
    return this.activity.topicCount;
  }

  @Override
  public final Fragment getItem(int i) {
    // Any failure while looking up or building the page returns an empty Fragment, so the pager
    // still gets a page.
    try {
      TopicPageCache topicPageCache = TopicPageCache.getInstance(activity.cacheKey);
      TopicListItemData topicListItemData = topicPageCache.getItem(i);
      // A negative indexOfKey means no fragment is stored for i yet, so each position is built
      // only once.
      if (this.activity.fragments.indexOfKey(i) < 0) {
        activity.addFragment(i, topicListItemData.topicId);
      } 
      // Also asks the cache to load the data page that holds this position.
      topicPageCache.loadPageOfPosition(i);
      return this.activity.fragments.get(i);
    } catch (Exception e) {
      return new Fragment();
    } 
  }
  @Override
    public final void destroyItem(View view, int position, Object o) {
        super.destroyItem(view, position, o);
    }
}
