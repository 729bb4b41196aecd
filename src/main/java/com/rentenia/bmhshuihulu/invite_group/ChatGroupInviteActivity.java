/*
 * Shows the signed-in user's friends as a multiple-choice list and sends the picked friends' ids
 * to the server so they join a group room. onCreate fills two parallel lists from the friends
 * request: names go into the adapter and ids into friendIds, so list row i is friend
 * friendIds.get(i). The confirm button turns the checked rows into a comma-separated id string and
 * posts it with the room id. A "Success" code closes the screen; any other code shows the server's
 * message.
 */
package com.rentenia.bmhshuihulu.invite_group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请好友入群: the current user's friends, several may be picked; the server adds the invited
 * friends to the group.
 */
public class ChatGroupInviteActivity extends BaseActivity implements View.OnClickListener {

	String roomId;
	ListView listView;
	ArrayAdapter<String> adapter;
	/** The friends' ids in the list's order. */
	final List<Integer> friendIds = new ArrayList<Integer>();

	/**
	 * Callers open the screen here; the room id and group name travel as the "roomid" and
	 * "groupName" extras that onCreate reads back.
	 */
	public static void start(Activity activity, String roomId, String groupName) {
		Intent intent = new Intent(activity, ChatGroupInviteActivity.class);
		intent.putExtra("roomid", roomId);
		intent.putExtra("groupName", groupName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_invite_activity);
		roomId = getIntent().getStringExtra("roomid");
		((TextView) findViewById(R.id.tvTitle)).setText("邀请好友加入" + getIntent().getStringExtra("groupName"));
		findViewById(R.id.backTv).setOnClickListener(this);
		findViewById(R.id.bt).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
		listView.setAdapter(adapter);
		ApiClient.getInstance().getFriends(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					// Each friend adds its id and its name in the same step, which keeps friendIds
					// aligned with the adapter's rows.
					JSONArray friends = new JSONObject(t).getJSONArray("msg");
					for (int i = 0; i < friends.length(); i++) {
						friendIds.add(friends.getJSONObject(i).getInt("UserID"));
						adapter.add(friends.getJSONObject(i).getString("UserName"));
					}
				} catch (JSONException e) {
					ToastUtil.show("获取好友列表失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backTv) {
			finish();
			return;
		}
		String ids = "";
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		for (int i = 0; i < friendIds.size(); i++) {
			if (checked.get(i)) {
				// The first id goes in bare and each later one after a comma, so rows 0 and 2
				// checked with ids 15 and 42 build "15,42".
				ids += (ids.length() == 0 ? "" : ",") + friendIds.get(i);
			}
		}
		// With nothing checked, ids stays empty and no request is sent.
		if (ids.length() == 0) {
			ToastUtil.show("请选择要邀请的好友");
			return;
		}
		LoadingDialog.show(this);
		ApiClient.getInstance().inviteToGroup(roomId, ids, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// The loading dialog opened before the request is closed on both success and
				// failure.
				LoadingDialog.dismiss();
				try {
					JSONObject answer = new JSONObject(t);
					if ("Success".equals(answer.getString("code"))) {
						ToastUtil.show("邀请成功！");
						finish();
					} else {
						ToastUtil.show(answer.getString("msg"));
					}
				} catch (JSONException e) {
					ToastUtil.show("邀请失败！");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				LoadingDialog.dismiss();
				ToastUtil.show("网络加载失败！");
			}
		});
	}
}
