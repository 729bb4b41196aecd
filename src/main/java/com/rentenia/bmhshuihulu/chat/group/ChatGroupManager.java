package com.rentenia.bmhshuihulu.chat.group;

import android.content.Context;

import com.google.gson.JsonObject;
import com.rentenia.bmhshuihulu.App;

/**
 * The join applications made on this device: prefs "chat_group_applications", one per group id.
 */
public final class ChatGroupManager {
	private static ChatGroupManager instance;

	public static synchronized ChatGroupManager getInstance() {
		if (instance == null) {
			instance = new ChatGroupManager();
		}
		return instance;
	}

	/** Keeps the application to groupId (owned by ownerId), made under nickName. */
	public void saveJoinApplication(String groupName, String groupId, int ownerId, String nickName) {
		JsonObject application = new JsonObject();
		application.addProperty("groupName", groupName);
		application.addProperty("ownerId", ownerId);
		application.addProperty("nickName", nickName);
		// Keyed by groupId, so a second application to the same group replaces the first. commit
		// writes before returning.
		App.getInstance().getSharedPreferences("chat_group_applications", Context.MODE_PRIVATE).edit()
				.putString(groupId, application.toString()).commit();
	}
}
