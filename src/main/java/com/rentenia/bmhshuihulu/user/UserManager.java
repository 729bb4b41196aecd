package com.rentenia.bmhshuihulu.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.model.User;
import com.google.gson.Gson;

/**
 * The signed-in user: kept in memory and persisted as JSON in the prefs "user". With no account
 * getUser() gives a User whose userId is -1 (never null).
 */
public class UserManager {

	/**
	 * The prefs file and the key inside it are both "user".
	 */
	private static final String PREFS = "user";
	private static final String KEY_USER = "user";

	/** userstate of a user whose phone number has been verified (a guest has 0). */
	private static final int STATE_PHONE_VERIFIED = 1;

	private static UserManager instance;

	private User user;

	private UserManager() {
	}

	/**
	 * Created on first use; synchronized so two threads get the same instance.
	 */
	public static synchronized UserManager getInstance() {
		if (instance == null)
			instance = new UserManager();
		return instance;
	}

	/**
	 * Loads the stored user on first use.
	 */
	public synchronized User getUser() {
		// Loaded once; after that the in-memory user is returned and only saveUser writes it back.
		if (user == null) {
			String json = prefs().getString(KEY_USER, null);
			if (!TextUtils.isEmpty(json))
				user = new Gson().fromJson(json, User.class);
			// Covers both no stored text and a parse that gives null; either way the result is a
			// -1 placeholder, kept only in memory until saveUser.
			if (user == null) {
				user = new User();
				user.setUserId(-1);
			}
		}
		return user;
	}

	public User getCurrentUser() {
		return getUser();
	}

	/**
	 * Makes user the current user and stores it (RegisterCallback and PhoneRegisterCallBack keep the
	 * new account through setUser alone).
	 */
	public synchronized void saveUser(User user) {
		this.user = user;
		saveUser();
	}

	public void setUser(User user) {
		saveUser(user);
	}

	/** Stores the current user, e.g. after changing its fields. */
	public synchronized void saveUser() {
		// commit writes before returning, under the lock, so the stored JSON matches the in-memory
		// user.
		prefs().edit().putString(KEY_USER, new Gson().toJson(getUser())).commit();
	}

	/**
	 * getUserId and getCurrentUserId return this same value.
	 */
	public int getUid() {
		return getUser().getUserId();
	}

	public int getUserId() {
		return getUid();
	}

	public int getCurrentUserId() {
		return getUid();
	}

	public int getAccountMoney() {
		return getUser().getAccountMoney();
	}

	public boolean isVip() {
		return getUser().getIsVip() == 1;
	}

	/**
	 * A guest (the device account made by registerGuest) has neither a verified or stored mobile
	 * number nor a QQ or Sina binding, and has to register before posting or replying.
	 */
	public boolean needsRegistration() {
		User u = getUser();
		// Any one of these marks the user as registered: verified state, a stored mobile number, a
		// QQ binding or a Sina binding.
		return u.getUserstate() != STATE_PHONE_VERIFIED && TextUtils.isEmpty(u.getMobile())
				&& u.getIsBindQQ() != 1 && u.getIsBindSina() != 1;
	}

	public boolean isGuest() {
		return needsRegistration();
	}

	/**
	 * The SMS code was accepted: the phone counts as verified from now on.
	 */
	public void onPhoneVerified() {
		// Saved at once so the verified state survives a restart.
		getUser().setUserstate(STATE_PHONE_VERIFIED);
		saveUser();
	}

	private static SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
