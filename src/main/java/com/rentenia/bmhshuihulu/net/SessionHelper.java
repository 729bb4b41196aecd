package com.rentenia.bmhshuihulu.net;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Gets a session for a user without an id: registers the device as a guest in the background and
 * stores the user (MainActivity's DelayedWelcomeTask waits for the id).
 */
public class SessionHelper {

	public static void checkSession() {
		// A uid of zero or below means no account yet; with a positive uid nothing is sent.
		if (UserManager.getInstance().getUid() <= 0)
			ApiClient.getInstance().registerGuest(new GuestCallBack());
	}

	static final class GuestCallBack extends AjaxCallBack<String> {
		@Override
		public void onSuccess(String t) {
			try {
				JSONObject answer = new JSONObject(t);
				// A code other than "Success" leaves the stored user unchanged.
				if ("Success".equals(answer.getString("code")))
					UserManager.getInstance().saveUser(new Gson().fromJson(answer.getString("msg"), User.class));
			} catch (Exception e) {
				// Malformed JSON or a missing key is only logged; the user stays without an id.
				Logger.error("checkSession: " + e);
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			Logger.error("checkSession: " + strMsg);
		}
	}
}
