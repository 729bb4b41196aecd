package com.rentenia.bmhshuihulu.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;

/**
 * One-to-one chat with a user. For now it shows the peer's name; the chat issue completes it.
 */
public class ChatActivity extends BaseActivity {

	/**
	 * Opens the chat with userId. fromPush is true when a push notification opened it.
	 */
	public static void start(Activity activity, int userId, String nickName, String avatarUrl,
			String distance, boolean fromPush) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("nickName", nickName);
		intent.putExtra("avatarUrl", avatarUrl);
		intent.putExtra("distance", distance);
		intent.putExtra("fromPush", fromPush);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		String nickName = getIntent().getStringExtra("nickName");
		((TextView) findViewById(R.id.chatNameTv)).setText(nickName == null ? "" : nickName);
	}
}
