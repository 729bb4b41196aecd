package com.rentenia.tools;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * List-row image loading: returns the cached image at once, or null and loads it, calling the
 * callback on the main thread (the callback finds its row by the URL tag).
 */
public class AsyncImageLoader {

	/**
	 * position is the row asking; the callback identifies the row by url, so it is not needed here.
	 */
	public Drawable loadDrawable(String url, int position, ImageCallback callback) {
		// An empty url starts no load, so the callback is never called for it.
		if (TextUtils.isEmpty(url))
			return null;
		Drawable cached = ImageLoader.getCachedDrawable(url);
		if (cached != null)
			return cached;
		// Null tells the caller to show its placeholder; the image arrives later through the
		// callback.
		ImageLoader.request(url, callback);
		return null;
	}
}
