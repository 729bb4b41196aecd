/*
 * Plain holder for a bitmap with its width, height, a count, a label and a BitmapCallback, all
 * read and written directly by callers.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;

public final class ImageRequest {

	public Bitmap bitmap;
	public int width;
	public int height;
	public int count;
	public String label;
	private BitmapCallback callback;

	public final BitmapCallback getCallback() {
		return callback;
	}

	public final void setCallback(BitmapCallback callback) {
		this.callback = callback;
	}

}
