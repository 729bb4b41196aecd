// Stand-in for the andbase library's AbImageUtil (fade-in drawables).
package com.ab.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class AbImageUtil {

    /** A transition from transparent to the bitmap (start it with startTransition). */
    public static TransitionDrawable bitmapToTransitionDrawable(Bitmap bitmap) {
        return drawableToTransitionDrawable(new BitmapDrawable(bitmap));
    }

    /** A transition from transparent to the drawable (start it with startTransition). */
    public static TransitionDrawable drawableToTransitionDrawable(Drawable drawable) {
        return new TransitionDrawable(new Drawable[] { new ColorDrawable(Color.TRANSPARENT), drawable });
    }
}
