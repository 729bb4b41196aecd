/*
 * Loads one image for ImageDownloadPool on a pool thread and reports it back through the pool's
 * delivery handler. The first task for a cache key registers itself as running. It reads the
 * bitmap through AbFileUtil using the request's label, count and size, then stores it in the
 * memory cache. Later tasks for the same key wait instead and then read the cache. Whenever the
 * request has a callback, the finally block posts it, even after an exception.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Message;
import android.util.Log;

import com.ab.util.AbFileUtil;

final class ImageDownloadTask implements Runnable {
    final ImageDownloadPool pool;
    String key = null;
    ImageRequest request = null;

    ImageDownloadTask(ImageDownloadPool downloadPool,String key, ImageRequest request) {
        super();
        this.pool = downloadPool;
        this.request = request;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            // Another task is already loading this key: register as waiting, block until woken,
            // then read the result from the memory cache. Registering inside the lock keeps the
            // wake-up from coming before the wait.
            if (ImageMemoryCache.getRunningTask(key) != null) {
                // 同一图片已在下载中，等待其完成后从缓存读取
                if (ImageDownloadPool.debug) Log.d(ImageDownloadPool.logTag, "等待:" + key + "," + request.label);
                synchronized (this) {
                    ImageMemoryCache.addWaitingTask(key, this);
                    wait();
                }
                if (ImageDownloadPool.debug) Log.d(ImageDownloadPool.logTag, "我醒了:" + request.label);
                request.bitmap = ImageMemoryCache.getBitmap(key);
            } else {
                if (ImageDownloadPool.debug) Log.d(ImageDownloadPool.logTag, "增加图片下载中:" + key + "," + request.label);
                ImageMemoryCache.addRunningTask(key, this);
                // The bitmap may be null here; it is still passed to putBitmap and delivered, so
                // BitmapDisplayCallback falls back to the error drawable.
                request.bitmap = AbFileUtil.getBitmapFromSDCache(request.label,request.count ,request.width,request.height);
                ImageMemoryCache.putBitmap(key, request.bitmap);
            }
        }catch(Exception ee){
        	if (ImageDownloadPool.debug) Log.d(ImageDownloadPool.logTag, "error:" + request.label);
        	ee.printStackTrace();
        }
        finally {
            if (request.getCallback() != null) {
                Message message = ImageDownloadPool.deliveryHandler.obtainMessage();
                message.obj = request;
                ImageDownloadPool.deliveryHandler.sendMessage(message);
            }
        }
    }
}
