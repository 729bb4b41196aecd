package com.rentenia.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images by URL on App's thread pool into the one in-memory cache shared by all image
 * helpers, and delivers them on the main thread. An address without "http" is read as a local file
 * path. display, displayImage, load and loadImage(ImageView,String) are one job.
 */
public class ImageLoader {
	/**
	 * Sized in bytes, at one eighth of the maximum heap: a 64 MB heap gives an 8 MB cache.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Must use the same unit as the maximum size: the bytes of the bitmap's pixels.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** The last URL asked for each view, so a late image for an older URL is not shown. */
	private static final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

	public static void display(ImageView view, String url) {
		loadImage(view, url, 0);
	}

	public static void displayImage(ImageView view, String url) {
		display(view, url);
	}

	public static void load(ImageView view, String url) {
		display(view, url);
	}

	public static void loadImage(ImageView view, String url) {
		display(view, url);
	}

	/**
	 * Shows defaultRes (when not 0) until the image at url is loaded, then shows the image. Call on
	 * the main thread.
	 */
	public static void loadImage(final ImageView view, final String url, int defaultRes) {
		if (defaultRes != 0) {
			// Set before the cache check so a cached image replaces the placeholder at once.
			view.setImageResource(defaultRes);
		}
		if (TextUtils.isEmpty(url)) {
			// Forgetting the view stops a late image for an earlier url from landing on it.
			requested.remove(view);
			return;
		}
		// Recorded before the request so the callback compares against the newest url.
		requested.put(view, url);
		Drawable cached = getCachedDrawable(url);
		if (cached != null) {
			view.setImageDrawable(cached);
			return;
		}
		request(url, new ImageCallback() {
			@Override
			public void onImageLoaded(Drawable drawable, String imageUrl) {
				// A failed load leaves whatever the view is showing.
				if (drawable != null && imageUrl.equals(requested.get(view))) {
					view.setImageDrawable(drawable);
				}
			}
		});
	}

	/**
	 * Delivers the image at url to callback: at once when cached, otherwise once loaded (null on
	 * failure).
	 */
	public static void loadImage(String url, ImageCallback callback) {
		Drawable cached = getCachedDrawable(url);
		if (cached != null) {
			// Runs synchronously on the caller's thread when cached; otherwise it runs later on
			// the main thread.
			callback.onImageLoaded(cached, url);
		} else {
			request(url, callback);
		}
	}

	/**
	 * The cached image for url as a new Drawable, or null when it is not cached.
	 */
	static Drawable getCachedDrawable(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		Bitmap bitmap = cache.get(url);
		return bitmap == null ? null : toDrawable(bitmap);
	}

	static void putCache(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(App.getInstance().getResources(), bitmap);
	}

	/**
	 * Loads url on the thread pool, caches it and calls callback on the main thread.
	 */
	static void request(final String url, final ImageCallback callback) {
		App.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = fetch(url);
				} catch (IOException e) {
					Logger.error("image load failed " + url + ": " + e.getMessage());
				}
				if (bitmap != null) {
					// Stored under the plain url. LocalImageLoader stores under "path#size" keys
					// in the same cache, so the two kinds never collide.
					putCache(url, bitmap);
				}
				final Drawable drawable = bitmap == null ? null : toDrawable(bitmap);
				App.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable, url);
					}
				});
			}
		});
	}

	private static Bitmap fetch(String url) throws IOException {
		if (!url.startsWith("http")) {
			return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts throw IOExceptions, so they end as a null delivered to the callback.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			// Any status other than 200 is delivered as a failed load.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			byte[] data = bytes.toByteArray();
			// Returns null when the bytes are not an image.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} finally {
			// Runs on the early return as well.
			conn.disconnect();
		}
	}
}
