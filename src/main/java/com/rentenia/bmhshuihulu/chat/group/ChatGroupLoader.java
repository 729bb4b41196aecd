package com.rentenia.bmhshuihulu.chat.group;

import android.content.Context;

import com.google.gson.Gson;
import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads stored chat groups: prefs "chat_groups" hold one group's JSON per room id.
 */
public final class ChatGroupLoader {

	/**
	 * Returns the stored group of roomId, or an empty entity when none is stored.
	 */
	public static ChatGroupMainEntity load(String roomId) {
		String json = App.getInstance().getSharedPreferences("chat_groups", Context.MODE_PRIVATE)
				.getString(roomId, null);
		// A stored JSON null also gives a null entity; both cases end as an empty entity.
		ChatGroupMainEntity entity = json == null ? null : new Gson().fromJson(json, ChatGroupMainEntity.class);
		return entity == null ? new ChatGroupMainEntity() : entity;
	}

	/**
	 * Asks the server for the group of roomId and stores it, then runs onLoaded; a refusal's msg
	 * is shown instead.
	 */
	public static void refresh(final String roomId, final Runnable onLoaded) {
		ApiClient.getInstance().getGroupInfo(roomId, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject answer = new JSONObject(t);
					// On success msg is the group object; otherwise msg is read as the refusal's
					// text. A missing msg ends in the failure toast.
					if (answer.optJSONObject("msg") == null) {
						ToastUtil.show(answer.getString("msg"));
						return;
					}
					App.getInstance().getSharedPreferences("chat_groups", Context.MODE_PRIVATE).edit()
							.putString(roomId, answer.getJSONObject("msg").toString()).commit();
					onLoaded.run();
				} catch (JSONException e) {
					ToastUtil.show("获取群资料失败");
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				ToastUtil.show("网络加载失败！");
			}
		});
	}
}
