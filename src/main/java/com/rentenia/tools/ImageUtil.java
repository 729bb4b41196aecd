/*
 * Delegates to ImageLoader, which fills the view from cache or a background load.
 */
package com.rentenia.tools;

import android.widget.ImageView;

/**
 * Same job as ImageLoader.loadImage.
 */
public class ImageUtil {
	public static void loadImage(ImageView view, String url) {
		ImageLoader.loadImage(view, url);
	}
}
