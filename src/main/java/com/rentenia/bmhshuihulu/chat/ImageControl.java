package com.rentenia.bmhshuihulu.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of the picture viewer. setBitmap takes a bitmap decoded for this view, which
 * recycleBitmap frees; showBitmap one shared with others (the image cache), which it leaves alone.
 */
public class ImageControl extends ImageView {
    private Bitmap ownBitmap;

    public ImageControl(Context context) {
        super(context);
    }

    public ImageControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        showBitmap(bitmap);
        ownBitmap = bitmap;
    }

    /**
     * This leaves ownBitmap alone, so a later recycleBitmap still frees the last bitmap given to
     * setBitmap.
     */
    public void showBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void recycleBitmap() {
        // The drawable is cleared before recycling, so the view never draws a recycled bitmap.
        setImageDrawable(null);
        if (ownBitmap != null) {
            ownBitmap.recycle();
            ownBitmap = null;
        }
    }
}
