/*
 * Receives a ready bitmap together with the URL it came from.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap, String strUrl);
}
