package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;

/**
 * A plain mutable holder. Its fields are public and are not validated.
 */
public final class TopicDisplayItem {

	public Bitmap bitmap;
	public int width;
	public int height;
	public int count;
	public String label;
	private BitmapCallback info;

	public final BitmapCallback getInfo() {
		return info;
	}

	public final void setInfo(BitmapCallback info) {
		this.info = info;
	}

}
