package com.rentenia.bmhshuihulu.aiba;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.tools.ImageCallback;

final class ImageLoadCallBack implements ImageCallback {

    private final TopicDetailFragmentNew fragment;
    private final ImageView imageView;
    /**
     * A Boolean that is unboxed in the check below, so it must not be null.
     */
    private final Boolean fitWidth;

    ImageLoadCallBack(final TopicDetailFragmentNew fragmentnew,
                      final ImageView imageview, final Boolean flag) {
        fragment = fragmentnew;
        imageView = imageview;
        fitWidth = flag;
    }

    @Override
    public final void onImageLoaded(final Drawable drawable, final String s) {
        // Nothing happens when no target view was given.
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
            if (fitWidth) {
                // scale the image to the parent's width, keeping its aspect ratio
                Drawable drawable1 = imageView.getDrawable();
                if (drawable1 != null) {
                    // Height follows the intrinsic aspect ratio. For example, a 400x300 image in a
                    // parent 1080 wide gets 1080x810. A parent not yet laid out reports width 0,
                    // which gives 0x0.
                    float f1 = drawable1.getMinimumWidth();
                    float f2 = drawable1.getMinimumHeight();
                    ViewGroup viewgroup = (ViewGroup) imageView.getParent();
                    int i = viewgroup.getWidth();
                    int j = (int) (f2 * (float) i / f1);
                    // These params replace the existing ones, so earlier margins are lost. The 8
                    // is in pixels.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(i, j);
                    layoutparams.topMargin = 8;
                    imageView.setLayoutParams(layoutparams);
                }
            }
        }
    }
}
