/*
 * Takes the ImageRequest from each message and passes its bitmap and label to the request's
 * callback on this handler's thread.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Handler;
import android.os.Message;

final class ImageDeliveryHandler extends Handler {
    public final void handleMessage(Message msg) {
        ImageRequest request = (ImageRequest) msg.obj;
        BitmapCallback callback = request.getCallback();
        callback.onBitmapReady(request.bitmap, request.label);
    }
}
