/*
 * Image callback for the post screen that puts a loaded drawable into the image view given at
 * construction. The URL passed back is not used.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentenia.tools.ImageCallback;

final class ThumbnailLoadCallBack implements ImageCallback {
    final TopicPostActivity activity;
    final ImageView imageView;

    ThumbnailLoadCallBack(TopicPostActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onImageLoaded(Drawable drawable, String imageUrl) {
        this.imageView.setImageDrawable(drawable);
    }
}
