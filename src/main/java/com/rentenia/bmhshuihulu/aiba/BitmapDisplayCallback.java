/*
 * Displays one image that the image pool delivers into one ImageView. ImageLoader attaches it to
 * each request, and ImageDeliveryHandler invokes it. It first compares the key in the tag of the
 * loader's loading view with the delivered key, and it drops results whose key differs. It then
 * swaps the loading view for the image view. It shows the bitmap, or the loader's error drawable
 * when the bitmap is null, with a 200 ms fade when the loader's fadeEnabled is set.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbImageUtil;

final class BitmapDisplayCallback implements BitmapCallback {
    final ImageLoader loader;
    final ImageView view;

    BitmapDisplayCallback(ImageLoader loader, ImageView view) {
        this.loader = loader;
        this.view = view;
    }

    public final void onBitmapReady(Bitmap bitmap, String key) {
        ImageTag tag;
        // If the tag cannot be read, for example with no loading view, no tag or a null key, the
        // exception is caught and display goes ahead without the check.
        try {
            // 视图已被复用于其他图片时不再显示
            tag = (ImageTag) loader.loadingView.getTag();
            if (!tag.getKey().equals(key)) {
                Log.d("girl-pic", key);
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (loader.loadingView != null) {
            loader.loadingView.setVisibility(View.INVISIBLE);
            view.setVisibility(View.VISIBLE);
        }

        TransitionDrawable drawable;
        if (bitmap != null) {
            if (loader.fadeEnabled) {
                drawable = AbImageUtil.bitmapToTransitionDrawable(bitmap);
                view.setImageDrawable(drawable);
                drawable.startTransition(200);
            } else {
                view.setImageBitmap(bitmap);
            }
        } else if (loader.errorDrawable != null) {
            Drawable errorDrawable;
            if (loader.fadeEnabled) {
                drawable = AbImageUtil.drawableToTransitionDrawable(loader.errorDrawable);
                view.setImageDrawable(drawable);
                drawable.startTransition(200);
            } else {
                errorDrawable = loader.errorDrawable;
                view.setImageDrawable(errorDrawable);
            }
        }
    }
}
