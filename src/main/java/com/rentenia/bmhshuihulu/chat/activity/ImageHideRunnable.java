/*
 * Clears the slideshow image and removes its view from the layout. ImageSlideshowThread posts this
 * after its last frame.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.View;

final class ImageHideRunnable implements Runnable {
	private final ImageSlideshowThread parent;

	ImageHideRunnable(ImageSlideshowThread parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.imageView.setImageDrawable(null);
		this.parent.imageView.setVisibility(View.GONE);
	}
}
