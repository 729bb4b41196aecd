package com.rentenia.bmhshuihulu.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Listeners for connectivity changes, kept by key (registering a key again replaces its listener).
 * {@link NetworkChangeListener} tells them all when connectivity changes.
 */
public class ReceiverFront {

	/**
	 * Keyed so one screen holds at most one listener; register accepts a null listener, which
	 * notifying skips.
	 */
	private static final Map<String, NetworkStateListener> listeners = new HashMap<String, NetworkStateListener>();

	public static void register(String key, NetworkStateListener listener) {
		listeners.put(key, listener);
	}

	public static void unregister(String key) {
		listeners.remove(key);
	}

	static void notifyNetworkChanged(boolean networkOk) {
		// a copy, so a listener may register or unregister while being told
		for (NetworkStateListener listener : new ArrayList<NetworkStateListener>(listeners.values())) {
			// register does not reject null, so an entry may hold no listener.
			if (listener != null) {
				listener.onNetworkChanged(networkOk);
			}
		}
	}
}
