package com.rentenia.tools;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Lookup in the shared image cache.
 */
public class ImageUtils {
	/**
	 * The cached image for url, or null when it is not cached (nothing is loaded).
	 */
	public static Drawable getCachedDrawable(ImageView view, String url) {
		// view is ignored; only url decides.
		return ImageLoader.getCachedDrawable(url);
	}
}
