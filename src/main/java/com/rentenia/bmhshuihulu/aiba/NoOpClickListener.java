/*
 * Click listener that ignores every tap, so a view using it is clickable but does nothing.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{

  final TopicDetailActivity activity;

  NoOpClickListener(TopicDetailActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override
  public final void onClick(View v)
  {
    // 无操作
  }
}
