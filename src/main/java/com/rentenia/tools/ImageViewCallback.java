package com.rentenia.tools;

import android.widget.ImageView;

/**
 * Called for an image view about to show the image at url (sets a placeholder and starts the
 * load).
 */
public interface ImageViewCallback {
	void onLoadStart(ImageView view, String url);
}
