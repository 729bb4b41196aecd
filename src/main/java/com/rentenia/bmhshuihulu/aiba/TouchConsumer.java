/*
 * Returns true for every touch, consuming the events so the view's own touch handling never runs.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
    final TopicListActivity activity;

    TouchConsumer(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
