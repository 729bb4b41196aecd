/*
 * Advances the auto-play carousel on message 0 and, while autoPlay is set, posts playRunnable
 * again after 5000 ms. Together with SlidingPlayRunnable this forms the play loop.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.os.Handler;
import android.os.Message;

/**
 * desc：勾连轮播
 * */
final class SlidingPlayHandler extends Handler {
    final SlidingPlayView slidingPlayView;
    
    SlidingPlayHandler(SlidingPlayView slidingPlayView){
        this.slidingPlayView = slidingPlayView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0){
            int count = this.slidingPlayView.playViews.size();
            int index = this.slidingPlayView.viewPager.getCurrentItem();
            // Direction 0 moves forward and any other value moves back, bouncing at the ends. With
            // 3 pages the index goes 0, 1, 2, 1, 0, 1 and so on.
            if (this.slidingPlayView.direction == 0) {
                if (index == count - 1) {
                    this.slidingPlayView.direction = -1;
                    index--;
                } else {
                    index++;
                }
            } else if (index == 0) {
                this.slidingPlayView.direction = 0;
                index++;
            } else {
                index--;
            }
            this.slidingPlayView.viewPager.setCurrentItem(index, true);
            if (this.slidingPlayView.autoPlay)
                this.slidingPlayView.handler.postDelayed(this.slidingPlayView.playRunnable, 5000L);
        }
    }
}
