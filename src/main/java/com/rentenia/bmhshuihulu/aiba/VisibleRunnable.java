package com.rentenia.bmhshuihulu.aiba;

/**
 * Shows TopicDetailActivity's static overlay view; 0 is View.VISIBLE.
 */
final class VisibleRunnable implements Runnable
{

  final TopicAdListener2 activity;

  VisibleRunnable(TopicAdListener2 activity)
  {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
   TopicDetailActivity.overlayView.setVisibility(0);  
  }
}
