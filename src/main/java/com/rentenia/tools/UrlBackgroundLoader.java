package com.rentenia.tools;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * Loads the image at a URL and sets it as a view's background.
 */
public class UrlBackgroundLoader {
	@SuppressWarnings("deprecation")
	public static void load(final View view, String url) {
		// A null or empty url starts no load and leaves the background as it is.
		if (TextUtils.isEmpty(url))
			return;
		ImageLoader.loadImage(url, new ImageCallback() {
			@Override
			public void onImageLoaded(Drawable drawable, String imageUrl) {
				// A failed load keeps the old background. The callback holds the view until the
				// load ends.
				if (drawable != null) {
					view.setBackgroundDrawable(drawable);
				}
			}
		});
	}
}
