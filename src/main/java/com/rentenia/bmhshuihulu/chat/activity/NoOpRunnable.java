/*
 * Runnable with an empty body, posted when the keyboard hides so that case schedules no UI work.
 */
package com.rentenia.bmhshuihulu.chat.activity;

final class NoOpRunnable implements Runnable {
	private final KeyboardVisibilityListener parent;

	NoOpRunnable(KeyboardVisibilityListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
	}
}
