/*
 * Contract a chat screen implements so gift and network code can drive its UI, from gift
 * animations and balance warnings to refreshes, and can obtain its NetRequest.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

import com.rentenia.bmhshuihulu.net.NetRequest;

import java.util.ArrayList;

public interface ChatView {

	public abstract void playGiftAnimation(ArrayList<String> frames, int times);

	public abstract void onGiftSent(String tag);

	void onBalanceTooLow();

	NetRequest getNetRequest();

	void showGift(String gifImg, View anchor);

	void refreshView();

}
