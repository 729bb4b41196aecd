package com.rentenia.bmhshuihulu.net;

/**
 * Network-state listener registered with {@link ReceiverFront}: told whether the network is usable
 * (true hides the "no network" bar, false shows it).
 */
public interface NetworkStateListener {
	/**
	 * Called on every connectivity broadcast, even when the state is the same as before.
	 */
	void onNetworkChanged(boolean networkOk);
}
