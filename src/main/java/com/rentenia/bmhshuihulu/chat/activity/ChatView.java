package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

import com.rentenia.bmhshuihulu.net.NetRequest;

import java.util.ArrayList;

/**
 * Contract the chat screen offers to helpers such as gift sending.
 */
public interface ChatView {

	/**
	 * frames is played times times.
	 */
	public abstract void playGiftAnimation(ArrayList<String> frames, int times);

	public abstract void onGiftSent(String tag);

	void close();

	NetRequest getRequestParams();

	void showImage(String imgcash, View com_bmh_imgcash_layout);

	void refresh();

	// The names GiftView calls these by.
	default void refreshView() {
		refresh();
	}

	/** The balance is below the gift's price. */
	default void hideLoading() {
		close();
	}

	default NetRequest getNetRequest() {
		return getRequestParams();
	}

	default void showGift(String gifImg, View anchor) {
		showImage(gifImg, anchor);
	}

}
