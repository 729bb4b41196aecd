/*
 * Handles the member-list response and dismisses the loading dialog on either outcome. It parses
 * the ResultEntity wrapper, turns its content back into text and parses that as a list of
 * GroupPersonEntity through GroupPersonListTypeToken. A non-empty list replaces the adapter's
 * persons, and the first entry decides whether the delete button appears.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.view.View;

import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

final class GetGroupPersonsCallBack extends AjaxCallBack<String> {
	
	final ChatGroupPersonsActivity activity;
	
	GetGroupPersonsCallBack(ChatGroupPersonsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);

		LoadingDialog.dismiss();
		ToastUtil.show("网络异常");
	}

	@Override
	public void onSuccess(String t) {
		super.onSuccess(t);

		Logger.debug("群成员:" + t);
		LoadingDialog.dismiss();
		if (t != null && !t.equals("")) {
			Gson gson = new Gson();
			ResultEntity entity = gson.fromJson(t, ResultEntity.class);
			// The content is known here only as an object, so it is serialized to text and parsed
			// again with the list type from the token.
			String content = String.valueOf(entity.getContent());
			Type type = new GroupPersonListTypeToken(this).getType();
			List<GroupPersonEntity> joinInGroups = gson.fromJson(content,
					type);
			// No list (a refusal such as a group that is gone) counts as an empty one.
			int size = joinInGroups == null ? 0 : joinInGroups.size();
			if (size > 0) {
				activity.adapter.persons = (joinInGroups);
				activity.adapter.notifyDataSetChanged();
				// The delete button is shown only when the first member's id is the current
				// user's. This callback never hides it.
				if (UserManager.getInstance().getUserId() == activity.adapter.persons
						.get(0).getUserID()) {
					activity.deleteButton.setVisibility(View.VISIBLE);
				}

				// In delete mode the first member is kept in ownerEntity and taken out of the
				// list, so delete buttons appear only on the other rows. The second notify redraws
				// after that removal.
				if (activity.adapter.deleteMode) {
					activity.ownerEntity = activity.adapter.persons
							.get(0);
					activity.adapter.persons.remove(0);
					activity.deleteButton.setText("取消");
				}
				activity.adapter.notifyDataSetChanged();
			}
		} else {
			// A non-empty body that yields no members falls through silently and leaves the
			// previous list in place. Only an empty or null body shows this toast.
			ToastUtil.show("未获取到群列表数据");
		}
	}
}
