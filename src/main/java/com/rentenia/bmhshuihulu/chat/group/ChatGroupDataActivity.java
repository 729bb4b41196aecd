/*
 * Shows one group's name, intro, type, owner and picture, and routes taps to the group's notices,
 * its members, an invite dialog or a join request. Each time the screen resumes, the group is
 * fetched from the server and read back from the local group store. Taps on the four edit views go
 * on only when the stored owner id equals the current user's id. Until the first load finishes,
 * the group is an empty entity, so its name, intro and picture are null and its owner id is 0.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.group.notice.ChatGroupNoticeActivity;
import com.rentenia.bmhshuihulu.chat.group.update.ChatGroupPersonsActivity;
import com.rentenia.bmhshuihulu.chat.group.update.ChatGroupTypeDialog;
import com.rentenia.bmhshuihulu.chat.group.update.ChatGroupUpdateGroupImgActivity;
import com.rentenia.bmhshuihulu.chat.group.update.ChatGroupUpdateIntroActivity;
import com.rentenia.bmhshuihulu.chat.group.update.ChatGroupUpdateNameActivity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;

/**
 * 群资料: name, intro, picture, type and owner of a group, with its notices and members. The owner
 * edits the group here, a member invites friends, anybody else applies to join.
 */
public class ChatGroupDataActivity extends BaseActivity implements View.OnClickListener {

	String roomId;
	/**
	 * Replaced by the stored copy after each successful refresh, and never null, since
	 * ChatGroupLoader.load returns an empty entity when nothing is stored.
	 */
	ChatGroupMainEntity group = new ChatGroupMainEntity();

	public static void start(Activity activity, String roomId) {
		activity.startActivity(new Intent(activity, ChatGroupDataActivity.class).putExtra("roomId", roomId));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_data_activity);
		roomId = getIntent().getStringExtra("roomId");
		// Each listed view sends its taps to onClick; ownerTv is not listed, so it only displays.
		for (int id : new int[] { R.id.backTv, R.id.imgIv, R.id.nameTv, R.id.introTv, R.id.typeTv, R.id.noticeTv,
				R.id.membersTv, R.id.inviteBt, R.id.joinBt }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** Also after an edit screen closes. */
	@Override
	protected void onResume() {
		super.onResume();
		// Running the load here rather than in onCreate means an edit saved on a child screen
		// shows when the user comes back; it also covers the first opening.
		loadGroupData();
	}

	/** Asks the server for the group, stores it for ChatGroupLoader and shows it. */
	public void loadGroupData() {
		ChatGroupLoader.refresh(roomId, new Runnable() {
			@Override
			public void run() {
				// Reads back the copy that refresh has just stored. If the server refused or the
				// JSON failed, this callback does not run and the screen keeps its earlier values.
				group = ChatGroupLoader.load(roomId);
				((TextView) findViewById(R.id.nameTv)).setText(group.getGroupName());
				((TextView) findViewById(R.id.introTv)).setText(group.intro);
				((TextView) findViewById(R.id.typeTv)).setText(group.type == 1 ? "私密群" : "公开群");
				((TextView) findViewById(R.id.ownerTv)).setText("群主：" + group.userName);
				ImageLoader.display((ImageView) findViewById(R.id.imgIv), group.img);
				// Exactly one of the two buttons is visible: a member gets invite, anyone else
				// gets join.
				findViewById(R.id.inviteBt).setVisibility(group.member ? View.VISIBLE : View.GONE);
				findViewById(R.id.joinBt).setVisibility(group.member ? View.GONE : View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backTv:
			finish();
			return;
		case R.id.noticeTv:
			ChatGroupNoticeActivity.start(this, roomId);
			return;
		case R.id.membersTv:
			ChatGroupPersonsActivity.launch(this, roomId, group.getGroupName());
			return;
		case R.id.inviteBt:
			// The listener is one shared instance whose fields are overwritten on every tap, so it
			// always points at the latest screen and dialog.
			InviteDialogListener listener = InviteDialogListener.INSTANCE;
			listener.activity = this;
			listener.roomId = roomId;
			listener.groupName = group.getGroupName();
			listener.dialog = new Dialog(this, R.style.waitting_dialog);
			View view = View.inflate(this, R.layout.chatgroup_invite_dialog, null);
			listener.dialog.setContentView(view);
			view.findViewById(R.id.bt1).setOnClickListener(listener);
			view.findViewById(R.id.cancelBt).setOnClickListener(listener);
			listener.dialog.show();
			return;
		case R.id.joinBt:
			// The owner id is read from the stored group, so it is 0 if the first load has not
			// finished yet.
			new JoinGroupRequest(this, roomId, group.getGroupName(), group.getUserID()).send();
			return;
		}
		// The rest edits the group: the owner's alone.
		if (group.getUserID() != UserManager.getInstance().getUserId()) {
			ToastUtil.show("只有群主才能修改群资料");
			return;
		}
		switch (v.getId()) {
		case R.id.nameTv:
			ChatGroupUpdateNameActivity.launch(this, roomId, group.getGroupName());
			break;
		case R.id.introTv:
			ChatGroupUpdateIntroActivity.launch(this, roomId, group.intro);
			break;
		case R.id.imgIv:
			ChatGroupUpdateGroupImgActivity.launch(this, roomId, group.img);
			break;
		case R.id.typeTv:
			ChatGroupTypeDialog.instance.show(this, roomId, group.type);
			break;
		}
	}
}
