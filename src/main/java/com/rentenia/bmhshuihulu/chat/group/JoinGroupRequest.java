/*
 * Holds the group and its owner for one join application, shows a loading dialog and sends the
 * request. The object itself goes to JoinGroupCallBack, which has these fields at hand when the
 * answer arrives.
 */
package com.rentenia.bmhshuihulu.chat.group;

import android.app.Activity;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;

/**
 * 申请加入群组: the application goes to the server; JoinGroupCallBack handles its answer.
 */
final class JoinGroupRequest {
	final Activity activity;
	final String groupId;
	final String groupName;
	final int ownerId;

	JoinGroupRequest(Activity activity, String groupId, String groupName, int ownerId) {
		this.activity = activity;
		this.groupId = groupId;
		this.groupName = groupName;
		this.ownerId = ownerId;
	}

	void send() {
		LoadingDialog.show(activity);
		ApiClient.getInstance().joinGroup(groupId, new JoinGroupCallBack(this));
	}
}
