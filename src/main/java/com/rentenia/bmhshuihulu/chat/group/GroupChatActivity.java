package com.rentenia.bmhshuihulu.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;

/**
 * Group chat of one room. For now it shows the group's name; the chat issue completes it.
 */
public class GroupChatActivity extends BaseActivity {

	/**
	 * Opens the chat of roomId. userId is the group owner's id; fromPush is true when a push
	 * notification opened it.
	 */
	public static void start(Activity activity, String roomId, int userId, String groupName,
			boolean fromPush) {
		Intent intent = new Intent(activity, GroupChatActivity.class);
		intent.putExtra("roomId", roomId);
		intent.putExtra("userId", userId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("fromPush", fromPush);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_chat_activity);
		String groupName = getIntent().getStringExtra("groupName");
		((TextView) findViewById(R.id.groupChatNameTv)).setText(groupName == null ? "" : groupName);
	}
}
