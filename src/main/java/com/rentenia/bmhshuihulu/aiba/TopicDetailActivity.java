package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;

/**
 * Detail of one topic. Extras: "id" (topic id, String), "cid" (column id), and "pos" (row
 * position) or "count" (column 8). For now it shows the topic id; the topics issue completes it.
 */
public class TopicDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail_activity);
		((TextView) findViewById(R.id.topicDetailIdTv)).setText("话题 " + getIntent().getStringExtra("id"));
	}
}
