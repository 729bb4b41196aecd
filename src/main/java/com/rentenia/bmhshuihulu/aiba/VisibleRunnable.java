package com.rentenia.bmhshuihulu.aiba;

/**
 * Shows TopicDetailActivity's static overlay view; 0 is View.VISIBLE.
 */
final class VisibleRunnable implements Runnable
{

  final TopicDetailAdListener activity;

  VisibleRunnable(TopicDetailAdListener activity)
  {
    super();
    this.activity = activity;
  }
  @Override
  public final void run() {
   TopicDetailActivity.overlayView.setVisibility(0);  
  }
}
