package com.rentenia.bmhshuihulu.chat.group;

import android.content.Context;

import com.google.gson.Gson;
import com.rentenia.bmhshuihulu.App;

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
		ChatGroupMainEntity entity = json == null ? null : new Gson().fromJson(json, ChatGroupMainEntity.class);
		return entity == null ? new ChatGroupMainEntity() : entity;
	}
}
