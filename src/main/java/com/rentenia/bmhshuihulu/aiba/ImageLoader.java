/*
 * Shows an image for a URL in an ImageView, using the memory cache first and the shared
 * ImageDownloadPool otherwise. Each call builds an ImageRequest with a fixed 500 by 1000 size and
 * the loader's current count. A cache hit is set at once. A miss shows the loading view or
 * placeholder and hands the request to the pool with a BitmapDisplayCallback, which reads this
 * loader's fadeEnabled, errorDrawable and loadingView when the image arrives.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ab.global.AbAppData;
import com.ab.util.AbImageUtil;
import com.ab.util.AbStrUtil;

public final class ImageLoader {
    private static String TAG = "AbImageDownloader";
    private static final boolean DEBUG = AbAppData.DEBUG;

    /**
     * Static, so each new loader replaces the context held for all loaders.
     */
    private static Context appContext = null;

    private ImageDownloadPool downloadPool = null;

    /**
     * Copied into each request and into its cache key; reset() puts it back to 2.
     */
    private int count = 2;

    boolean fadeEnabled;

    Drawable errorDrawable;

    View loadingView;

    private Drawable emptyDrawable;

    private Drawable placeholderDrawable;

    public ImageLoader(Context context) {
        super();
        appContext = context;
        downloadPool = ImageDownloadPool.getInstance();
    }
    
    public void reset(){
    	count = 2;
    }

    public void display(ImageView imageView, String url) {
        // An empty URL with no empty drawable set leaves the view as it was.
        if (AbStrUtil.isEmpty(url)) {
            // 没有图片
            if (emptyDrawable != null) {
                // 清空默认的imagView
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                imageView.setImageDrawable(emptyDrawable);
            }
        } else {

            ImageRequest imageInfo = new ImageRequest();
            imageInfo.width = 500;
            imageInfo.height = 1000;

            imageInfo.count = count;
            imageInfo.label = url;
            //先在缓存里查找图片
            String key = ImageMemoryCache.getCacheKey(imageInfo.label,imageInfo.count);
            imageInfo.bitmap = ImageMemoryCache.getBitmap(key);

            if (imageInfo.bitmap == null) {
                // 清空默认的imagView
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.INVISIBLE);
                } else if (placeholderDrawable != null) {
                    if (fadeEnabled) {
                        TransitionDrawable transitionDrawable = AbImageUtil
                                .drawableToTransitionDrawable(placeholderDrawable);
                        imageView.setImageDrawable(transitionDrawable);
                        transitionDrawable.startTransition(200);
                    } else {
                        imageView.setImageDrawable(placeholderDrawable);
                    }
                }

                // The callback keeps this loader, so settings changed before the image arrives
                // still apply to it.
                BitmapCallback imageData = new BitmapDisplayCallback(this,imageView);
                imageInfo.setCallback(imageData);
                downloadPool.displayImage(imageInfo);

            } else {
                //如果图片存在缓存，则立刻显示
                if (this.loadingView != null) {
                    this.loadingView.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                }
                imageView.setImageBitmap(imageInfo.bitmap);
            }

        }

    }

}
