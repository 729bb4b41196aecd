/*
 * Puts a downloaded drawable into an image view. When fitWidth is set, it also resizes the view to
 * its parent's width and keeps the image's aspect ratio. A null image view makes the callback do
 * nothing.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.tools.ImageCallback;

final class ImageLoadCallBack implements ImageCallback {

    private final TopicDetailFragmentNew fragment;
    private final ImageView imageView;
    private final Boolean fitWidth;

    ImageLoadCallBack(final TopicDetailFragmentNew fragmentnew,
                      final ImageView imageView, final Boolean fitWidth) {
        fragment = fragmentnew;
        this.imageView = imageView;
        this.fitWidth = fitWidth;
    }

    @Override
    public final void onImageLoaded(final Drawable drawable, final String url) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            // fitWidth is a Boolean that is unboxed here, so a null value throws
            // NullPointerException instead of counting as false.
            if (fitWidth) {
                // scale the image to the parent's width, keeping its aspect ratio
                Drawable shown = imageView.getDrawable();
                if (shown != null) {
                    float imageWidth = shown.getMinimumWidth();
                    float imageHeight = shown.getMinimumHeight();
                    ViewGroup parent = (ViewGroup) imageView.getParent();
                    int width = parent.getWidth();
                    // Height follows the ratio, for example a 400x300 image in a 1080-wide parent
                    // gives 300*1080/400 = 810. A zero minimum width gives a float infinity or
                    // NaN, which the int cast turns into Integer.MAX_VALUE or 0. A parent not laid
                    // out yet has width 0, which gives 0x0.
                    int height = (int) (imageHeight * width / imageWidth);
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(width, height);
                    // Layout params take pixels, so this gap is 8 px and not 8 dp.
                    layoutparams.topMargin = 8;
                    imageView.setLayoutParams(layoutparams);
                }
            }
        }
    }
}
