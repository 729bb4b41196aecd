package com.rentenia.bmhshuihulu.contacts;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The current user's friends, as the server last listed them. Loaded when first asked for (again
 * when another user has signed in) and by refresh(), e.g. after a friend was added.
 */
public class ContactManager {
	private static ContactManager instance;

	/** The user whose friends these are. */
	private final int ownerId;
	/** friend's user id -> friend's name */
	private final Map<Integer, String> friends = new LinkedHashMap<Integer, String>();

	private ContactManager(int ownerId) {
		this.ownerId = ownerId;
	}

	public static synchronized ContactManager getInstance() {
		int uid = UserManager.getInstance().getUid();
		// Rebuilt when another user is signed in, so one user's friends never answer for another.
		if (instance == null || instance.ownerId != uid) {
			instance = new ContactManager(uid);
			// The request is asynchronous: until it answers, the new instance has no friends.
			instance.refresh();
		}
		return instance;
	}

	public boolean isFriend(int userId) {
		return friends.containsKey(userId);
	}

	/**
	 * The name under which userId is kept among the friends; nick for anybody else.
	 */
	public String getDisplayName(int userId, String nick) {
		String name = friends.get(userId);
		// A friend stored with an empty name also falls back to nick.
		return TextUtils.isEmpty(name) ? nick : name;
	}

	/** Asks the server for the friends list again; a failed request keeps the list as it is. */
	public void refresh() {
		// An ownerId of 0 or less asks the server nothing and leaves the list as it is.
		if (ownerId <= 0) {
			return;
		}
		ApiClient.getInstance().getFriends(new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					JSONObject answer = new JSONObject(t);
					// Only a Success answer replaces the list; any other code keeps the old one.
					if ("Success".equals(answer.getString("code"))) {
						JSONArray list = answer.getJSONArray("msg");
						friends.clear();
						for (int i = 0; i < list.length(); i++) {
							JSONObject friend = list.getJSONObject(i);
							friends.put(friend.getInt("UserID"), friend.optString("UserName"));
						}
					}
				} catch (Exception e) {
					Logger.error("friends: " + e);
				}
			}
		});
	}
}
