/*
 * Loads one frame URL into the ImageSlideshowThread's view. The thread posts one of these per
 * frame, so each load starts on the view's UI thread.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import com.rentenia.tools.ImageLoader;

final class ImageLoadRunnable implements Runnable {
 
	final ImageSlideshowThread parent;
	final String url;

	ImageLoadRunnable(ImageSlideshowThread parent, String url) {
		super();
		this.parent = parent;
		this.url = url;
	}

	@Override
	public void run() {
		 ImageLoader.loadImage( parent.imageView,url);
	}
}
