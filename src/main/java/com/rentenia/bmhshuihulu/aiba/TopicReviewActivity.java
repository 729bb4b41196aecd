/*
 * Lets the user write a reply to a topic or review. It takes the topic id, review id, user ids,
 * the topic title and an optional nickname from the intent extras, and passes them with the
 * content field to ReviewSubmitClickListener.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

public class TopicReviewActivity extends BaseActivity {

	TextView errorView;

	static void showToast(TopicReviewActivity activity, String message) {
		ToastUtil.show(message);
	}

	void showError(String message) {
		// A null message hides the error line; any other message shows it with that text.
		if (message == null) {
			errorView.setVisibility(View.GONE);
		} else {
			errorView.setVisibility(View.VISIBLE);
			errorView.setText(message);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle data = getIntent().getExtras();
		// Bundle.getInt gives 0 for any missing key, so absent ids reach the submit listener as 0.
		final int id = data.getInt("id");
		final int reviewId = data.getInt("reviewId");
		final int reviewUserId = data.getInt("reviewUserId");
		final int topicUserId = data.getInt("topicUserId");
		final String topicTitle = data.getString("topicTitle");
		String nick = data.getString("nick");
		setContentView(R.layout.topic_review);

		TextView post = (TextView) findViewById(R.id.topic_review_textView_post);
		TextView close = (TextView) findViewById(R.id.topic_detail_textView_back);
		EditText content = (EditText) findViewById(R.id.topic_review_editText_content);
		errorView = (TextView) findViewById(R.id.topic_review_textView_error);

		// A nickname is placed in the reply box ahead of whatever the user types.
		if (nick != null && !nick.isEmpty()) {
			content.getEditableText().append(nick);
		}

		close.setOnClickListener(new ReviewBackClickListener(this));
		post.setOnClickListener(new ReviewSubmitClickListener(this, content, id,
				reviewId, topicTitle, reviewUserId, topicUserId, post));
	}
}
