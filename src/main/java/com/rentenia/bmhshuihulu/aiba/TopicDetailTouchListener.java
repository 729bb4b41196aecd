/*
 * Watches touches on the scroll view that holds the topic and its reviews. It uses them to show
 * loading text and request the next review page once the view is scrolled exactly to the bottom.
 * It always returns false, so scrolling still gets every event. Paused or locked paging turns it
 * off.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

final class TopicDetailTouchListener implements android.view.View.OnTouchListener {

    private final TopicDetailFragmentNew fragment;

    TopicDetailTouchListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        if(fragment.pagingPaused || fragment.pagingLocked)
        return false;
        ViewGroup viewgroup;
        switch(motionevent.getAction()) {
default:
            break;

// Record where the touch began.
case MotionEvent.ACTION_DOWN:
            // touchDownY is stored on the fragment for other code; this listener does not read it.
            fragment.touchDownY = motionevent.getRawY();
            break;

// Both count as a release.
case MotionEvent.ACTION_CANCEL:
case MotionEvent.ACTION_UP:
            viewgroup = (ViewGroup)view;
            // scrolled to the bottom: load the next page of reviews
            if((view.getScrollY() + view.getHeight()) - viewgroup.getChildAt(0).getHeight() == 0)
                if(fragment.currentPage == fragment.pageTotal)
                {
                    fragment.loadMoreView.setVisibility(View.VISIBLE);
                    fragment.onAllReviewsLoaded();
                    fragment.loadMoreView.setText("\u52A0\u8F7D\u5B8C\u4E86");
                } else
                {
                    if(fragment.loadingView.getVisibility() == View.GONE)
                        fragment.loadingView.setVisibility(View.VISIBLE);
                    fragment.loadingView.setText("\u6B63\u5728\u52A0\u8F7D...");
                    // The page number moves forward only after ReviewListCallBack parses the
                    // reply, so a failed request asks for the same page again.
                    fragment.loadReviews(fragment.currentPage + 1);
                }
            break;

// Dragging at the bottom only shows the loading text; the request waits for the release.
case MotionEvent.ACTION_MOVE:
            viewgroup = (ViewGroup)view;
            // Same exact-bottom test as on release; one pixel short does not count.
            if((view.getScrollY() + view.getHeight()) - viewgroup.getChildAt(0).getHeight() == 0)
            {
                if(fragment.loadingView.getVisibility() == View.GONE)
                    fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.loadingView.setText("\u6B63\u5728\u52A0\u8F7D...");
            }
            break;
        }
        return false;
    }
}
