/*
 * Submits a review reply for a topic when the send button is clicked. It reads the text and the
 * anonymous check box from the activity and rejects empty text with a toast. Otherwise it calls
 * ApiClient.replyTopic with a ReplyCallback, then greys out and disables the send button.
 * ReplyCallback reads the stored title and user ids afterwards to build the chat notice.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;

final class ReviewSubmitClickListener implements View.OnClickListener {
    final TopicReviewActivity activity;
    final EditText inputText;
    final int topicId;
    final int reviewId;
    final String topicTitle;
    final int chatUserId;
    final int fallbackUserId;
    final TextView submitButton;

    ReviewSubmitClickListener(TopicReviewActivity activity, EditText inputText, int topicId,
                              int reviewId, String topicTitle, int chatUserId,
                              int fallbackUserId, TextView submitButton) {
        this.activity = activity;
        this.inputText = inputText;
        this.topicId = topicId;
        this.reviewId = reviewId;
        this.topicTitle = topicTitle;
        this.chatUserId = chatUserId;
        this.fallbackUserId = fallbackUserId;
        this.submitButton = submitButton;
    }

    public final void onClick(View view) {
        final CheckBox checkBox = (CheckBox) activity.findViewById(R.id.topic_review_checkBox_isAnonymous);
        String text = inputText.getText().toString();
        if (text == null || text.isEmpty()) {
            TopicReviewActivity.showToast(activity, "请输入回复内容！");
            return;
        }

        com.rentenia.bmhshuihulu.net.ApiClient api = com.rentenia.bmhshuihulu.net.ApiClient.getInstance();
        int anonymousFlag = checkBox.isChecked() ? 1 : 0;
        api.replyTopic(topicId, anonymousFlag, text, new ReplyCallback(this));
        // The button is disabled after the request is sent; success and the dialog path finish the
        // activity, while a failure only shows a toast and leaves the button disabled.
        com.rentenia.tools.BackgroundUtil.setBackground(submitButton, R.drawable.button_fillet_invalid);
        submitButton.setEnabled(false);
    }
}
