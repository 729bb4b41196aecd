package com.rentenia.bmhshuihulu.net;

import android.text.TextUtils;

/**
 * MainActivity's share of the client setup: when it is entered without WelcomeActivity's start
 * (opened from a push), the HTTP client and the server address are set up here.
 */
public class ApiInitializer {

	public static void init() {
		ApiClient client = ApiClient.getInstance();
		client.initialize();
		// The configuration is fetched only while no server address is known; with one already
		// set, only the client is initialised.
		if (TextUtils.isEmpty(ApiClient.serverUrl))
			client.fetchConfig(null);
	}
}
