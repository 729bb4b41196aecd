package com.rentenia.bmhshuihulu.chat.activity;

/**
 * Posted when the keyboard hides. run does nothing.
 */
final class NoOpRunnable implements Runnable {
	private final KeyboardVisibilityListener parent;

	NoOpRunnable(KeyboardVisibilityListener parent2) {
		this.parent = parent2;
	}

	@Override
	public void run() {
	}
}
