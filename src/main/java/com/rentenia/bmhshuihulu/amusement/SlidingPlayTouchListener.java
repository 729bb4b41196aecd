/*
 * Touch listener for the sliding play view that returns false on every path, so it never consumes
 * the touch and the view's own handling still runs.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.view.MotionEvent;
import android.view.View;

/**
 * desc：侦听回调轮播
 * */
final class SlidingPlayTouchListener implements View.OnTouchListener {
    final SlidingPlayView slidingPlayView;
    
    SlidingPlayTouchListener(SlidingPlayView slidingPlayView) {
        this.slidingPlayView = slidingPlayView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent m) {
        if (this.slidingPlayView.imageRequestListener == null)
            return false;
        return false;
    }
}
