/*
 * Lazily creates one shared fixed thread pool and routes image requests either to the memory cache
 * or to background ImageDownloadTask jobs. displayImage builds the cache key from the trimmed
 * label and the count. On a cache hit it posts the request straight to the static delivery
 * handler. On a miss it submits a task to the pool, and that task later posts through the same
 * handler.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ab.global.AbAppData;
import com.ab.util.AbAppUtil;
import com.ab.util.AbStrUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDownloadPool {

    static String       logTag            = "AbImageDownloadPool";

    static final boolean debug              = AbAppData.DEBUG;

    private static ImageDownloadPool instance = null;

    private static int core_count = 4;

    private ExecutorService service = null;

    static Handler deliveryHandler = new ImageDeliveryHandler();
    
    

    private ImageDownloadPool(int threadCount) {
        super();

        //获得线程池的实例 
        service = Executors.newFixedThreadPool(threadCount);
    }

    public static ImageDownloadPool getInstance() {
        if (instance == null) {
            core_count = AbAppUtil.getNumCores();
            // Ten threads per core, so a 4-core device gets a pool of 40 threads.
            int threadCount = core_count*10;
            instance = new ImageDownloadPool(threadCount);
        }
        return instance;
    }

    public void displayImage(ImageRequest info) {
        String originKey = info.label;
        // An empty label is only logged and goes on untrimmed to the key lookup.
        if (!AbStrUtil.isEmpty(originKey)){
        	originKey = originKey.trim();
        }else{
        	if (debug)Log.d(logTag,"图片URL为空，请先判断");
        }
        String key = ImageMemoryCache.getCacheKey(originKey,info.count);
        //先查内存缓存
        Bitmap bitmap = ImageMemoryCache.getBitmap(key);
        info.bitmap = bitmap;
        if (info.bitmap == null) {
            service.submit(new ImageDownloadTask(this,key,info));
        }else{
            //返回通知
            if (debug)Log.d(logTag,"从内存缓存中得到图片:"+key + ","+ info.bitmap);
            // On a cache hit, a request with no callback gets no notification; the bitmap is only
            // stored in info.bitmap.
            if (info.getCallback() != null) {
                Message message = deliveryHandler.obtainMessage();
                message.obj = info;
                deliveryHandler.sendMessage(message);
            }
        }
        
    }

}
