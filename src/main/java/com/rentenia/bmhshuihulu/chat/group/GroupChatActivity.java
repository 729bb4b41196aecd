package com.rentenia.bmhshuihulu.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatUiListener;
import com.rentenia.bmhshuihulu.chat.FaceParser;
import com.rentenia.bmhshuihulu.chat.a.ChatMessageAdapter;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;

import java.util.ArrayList;

/**
 * Group chat of one room: its messages from the chat engine's store, new ones as they arrive,
 * marked read as they show; a text goes to the room's members. The title opens the group's data.
 */
public class GroupChatActivity extends BaseActivity implements ChatUiListener, View.OnClickListener {

	String roomId;
	ListView listView;
	ChatMessageAdapter adapter;
	EditText inputEdit;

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
		roomId = getIntent().getStringExtra("roomId");
		String groupName = getIntent().getStringExtra("groupName");
		((TextView) findViewById(R.id.groupChatNameTv)).setText(groupName == null ? "" : groupName);
		findViewById(R.id.groupChatNameTv).setOnClickListener(this);
		findViewById(R.id.tvBack).setOnClickListener(this);
		findViewById(R.id.bSend).setOnClickListener(this);
		inputEdit = (EditText) findViewById(R.id.etInput);
		listView = (ListView) findViewById(R.id.lvChat);
		adapter = new ChatMessageAdapter(this, new FaceParser(this));
		listView.setAdapter(adapter);
		// Removed again in onDestroy, so the engine stops calling a closed screen.
		ChatManager.getInstance().addUiListener(this);
		refresh();
		// The stored group may be missing or old: the title follows the server's.
		ChatGroupLoader.refresh(roomId, new Runnable() {
			@Override
			public void run() {
				((TextView) findViewById(R.id.groupChatNameTv)).setText(ChatGroupLoader.load(roomId).getGroupName());
			}
		});
	}

	@Override
	protected void onDestroy() {
		ChatManager.getInstance().removeUiListener(this);
		super.onDestroy();
	}

	@Override
	public void onMessageReceived() {
		refresh();
	}

	@Override
	public void onSessionChanged() {
		refresh();
	}

	/** The room's messages are read again without the one taken back. */
	@Override
	public void onMessageTakenBack() {
		// Emptied first, so the messages are loaded from the start rather than after the newest
		// one shown.
		adapter.clear();
		refresh();
	}

	/** Adds the room's messages stored since the newest one shown and marks the room read. */
	void refresh() {
		ArrayList<ChatEntity> newer = ChatManager.getInstance().loadRoomMessages(roomId, adapter.getLastId());
		// Nothing new: no scroll, and the unread count is left as it is.
		if (newer.isEmpty()) {
			return;
		}
		adapter.appendMessages(newer);
		// Jumps to the newest message.
		listView.setSelection(adapter.getCount());
		ChatManager.getInstance().clearGroupUnread(roomId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		case R.id.groupChatNameTv:
			ChatGroupDataActivity.start(this, roomId);
			break;
		case R.id.bSend:
			String text = inputEdit.getText().toString();
			// Blank or whitespace-only input is not sent; otherwise the text goes as typed, spaces
			// included.
			if (text.trim().length() > 0) {
				ChatManager.getInstance().sendRoomMessage(roomId, text);
				inputEdit.setText("");
			}
			break;
		}
	}
}
