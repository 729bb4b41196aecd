/*
 * Waits for the topic title to be laid out. Then it limits the title to three lines with an end
 * ellipsis, shows the "more" view when text was cut, and makes the title visible.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

final class TitleEllipsizeHandler extends Handler {
    private final TopicDetailFragmentNew fragment;
    private final TextView moreView;
    private final TextView titleView;

    TitleEllipsizeHandler(TopicDetailFragmentNew fragmentnew, TextView titleView, TextView moreView) {
        fragment = fragmentnew;
        this.titleView = titleView;
        this.moreView = moreView;
    }

    public final void handleMessage(Message message) {
        // retry until the title has been laid out
        if(titleView.getLineCount() <= 0) {
            // The line count stays 0 until layout, so the check repeats every 600 ms for as long
            // as that lasts.
            sendMessageDelayed(new Message(), 600L);

        } else {
            // For example, a five-line title is cut to three with an ellipsis and the more view
            // appears. A title of three lines or fewer is shown unchanged.
            if(titleView.getLineCount() > 3) {
                titleView.setMaxLines(3);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                moreView.setVisibility(View.VISIBLE);
            }
            titleView.setVisibility(View.VISIBLE);
        }
    }
}
