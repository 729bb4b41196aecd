/*
 * Image-loading callback that shows a loaded picture in the detail activity's pictureView. A null
 * drawable is ignored. Any non-null drawable must be a BitmapDrawable, or the cast throws.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.rentenia.tools.ImageCallback;

final class PictureLoadCallback implements ImageCallback {

	final ChatPictureDetailActivity activity;
	
	PictureLoadCallback(ChatPictureDetailActivity chatPictureDetailActivity) {
		activity = chatPictureDetailActivity;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		if (drawable == null)
			return;
		Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
		activity.pictureView.showBitmap(bitmap);
	}
}
