/*
 * Because it touches a view, this has to run on the UI thread, and the static field means one
 * overlay is shared by all instances.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

/**
 * Shows TopicDetailActivity's static overlay view.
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
   TopicDetailActivity.overlayView.setVisibility(View.VISIBLE);  
  }
}
