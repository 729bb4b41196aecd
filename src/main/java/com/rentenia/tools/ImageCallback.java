package com.rentenia.tools;

import android.graphics.drawable.Drawable;

/**
 * Receives an image loaded in the background, on the main thread. A null drawable means the load
 * failed.
 */
public interface ImageCallback {
	/**
	 * url is the address that was asked for, so the receiver can match it to its row or view.
	 */
	void onImageLoaded(Drawable drawable, String url);
}
