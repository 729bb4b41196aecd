/*
 * Receives a finished logo load and applies it to the row ImageView whose tag equals the image
 * URL, using the placeholder when the drawable is null. If no view in the adapter's parentView
 * carries that URL tag, for example because the row was recycled, the result is dropped.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageCallback;

/**
 * desc：回调
 * */
final class AppCenterImageCallback implements ImageCallback {
    /**应用中心adapter*/
    final AppCenterAdapter adapter;

    AppCenterImageCallback(AppCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        ImageView imageViewByTag = (ImageView) this.adapter.parentView.findViewWithTag(imageUrl);
        if ((imageViewByTag != null) && (imageDrawable != null)) {
            imageViewByTag.setImageDrawable(imageDrawable);
        } else if ((imageViewByTag != null) && (imageDrawable == null)) {
            imageViewByTag.setImageResource(R.drawable.app_center_bg2);
        }
    }
}
