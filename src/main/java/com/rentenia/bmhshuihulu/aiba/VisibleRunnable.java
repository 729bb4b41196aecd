package com.rentenia.bmhshuihulu.aiba;

/**
 * Shows TopicDetailActivity's static overlay view; 0 is View.VISIBLE.
 */
final class VisibleRunnable implements Runnable
{

  final TopicDetailAdListener adListener;

  VisibleRunnable(TopicDetailAdListener adListener)
  {
    super();
    this.adListener = adListener;
  }
  @Override
  public final void run() {
   TopicDetailActivity.overlayView.setVisibility(0);  
  }
}
