/*
 * Click listener bound to a sliding play view; on a click it only checks that view's
 * slidingPlayListener field.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.view.View;

/**
 * desc：侦听点击轮播
 * */
final class SlidingPlayClickListener implements View.OnClickListener {
    final SlidingPlayView slidingPlayView;
    
    SlidingPlayClickListener(SlidingPlayView slidingPlayView) {
        this.slidingPlayView = slidingPlayView;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing, with or without a listener.
        if (slidingPlayView.slidingPlayListener == null)
            return;
    }
}
