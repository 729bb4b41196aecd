/*
 * Retry handler: hides the activity's error view before starting a new load through its data
 * loader, so the error is not left on screen during the retry.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{

  final TopicDetailActivity activity;

  RetryClickListener(TopicDetailActivity activity)
  {
    this.activity = activity;
  }
  @Override
  public final void onClick(View v) {
    activity.errorView.setVisibility(View.GONE);
    activity.dataLoader.load(true, 1);

  }
}
