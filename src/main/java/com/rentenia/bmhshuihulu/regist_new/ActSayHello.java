/*
 * Loads suggested users into a grid, and a tap toggles a user out of the greeting. The button
 * sends the fixed GREETING through ChatManager to every user still in, then opens MainActivity and
 * closes. The grid taps and the send loop both walk the adapter's users list. unselected matches
 * entries by equals and hashCode, so it stays meaningful only while that list is unchanged.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.ShlUserEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * After registration: up to 4 users and 2 VIP users to greet (HelloListCallBack). A tap on a user
 * leaves them out; "打招呼" sends each of the others a chat message and opens MainActivity.
 */
public class ActSayHello extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	static final String GREETING = "你好，很高兴认识你！";

	SayHelloAdapter adapter;
	List<ShlUserEntity> userList;
	List<ShlUserEntity> vipList;
	List<ShlUserEntity> selectedList = new ArrayList<ShlUserEntity>();
	View sayHelloBt;
	/** Users tapped off: not greeted. */
	private final Set<ShlUserEntity> unselected = new HashSet<ShlUserEntity>();

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, ActSayHello.class));
	}

	public static void launch(Activity activity) {
		start(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.say_hello_activity);
		GridView grid = (GridView) findViewById(R.id.sayHelloGv);
		adapter = new SayHelloAdapter(this, grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		sayHelloBt = findViewById(R.id.sayHelloBt);
		sayHelloBt.setEnabled(false);
		sayHelloBt.setOnClickListener(this);
		findViewById(R.id.sayHelloCloseBt).setOnClickListener(new SayHelloCloseListener(this));
		LoadingDialog.show(this);
		ApiClient.getInstance().getSayHelloList(new HelloListCallBack(this));
	}

	/** Takes the first max of users into selectedList. */
	void addUsers(int max, List<ShlUserEntity> users) {
		// max must not exceed users.size(): subList(0, 5) on a list of 3 throws
		// IndexOutOfBoundsException.
		selectedList.addAll(users.subList(0, max));
	}

	void onLoadFailed() {
		ToastUtil.show("暂时没有推荐的用户");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShlUserEntity user = adapter.users.get(position);
		// Toggles the user: remove returns true if the user was out, which puts them back;
		// otherwise they are added. The first tap dims the cell to 0.4 and a second tap restores
		// 1.
		if (!unselected.remove(user))
			unselected.add(user);
		view.setAlpha(unselected.contains(user) ? 0.4f : 1f);
	}

	@Override
	public void onClick(View v) {
		ChatManager chat = ChatManager.getInstance();
		int count = 0;
		for (ShlUserEntity user : adapter.users) {
			if (unselected.contains(user))
				continue;
			// The shared ChatManager's peer fields are set before each send, so each message goes
			// with its own user's name and picture. After the loop they hold the last user's
			// values.
			chat.peerUserName = user.getUserName();
			chat.peerHeadImgUrl = user.getHeadImgURL();
			// A user id that is not a decimal integer makes parseInt throw NumberFormatException.
			chat.sendMessage(Integer.parseInt(user.getUserID()), GREETING);
			count++;
		}
		if (count > 0)
			ToastUtil.show("已向" + count + "位用户打招呼");
		MainActivity.launch(this);
		finish();
	}
}
