package com.rentenia.bmhshuihulu.widgets;

/**
 * Told when the soft keyboard is shown (true) or hidden (false).
 */
public interface KeyboardListener {
	void onKeyboardStateChanged(boolean visible);
}
