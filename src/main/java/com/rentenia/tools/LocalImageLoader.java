package com.rentenia.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.rentenia.bmhshuihulu.App;

/**
 * Decodes a local image file, scaled down, on App's thread pool and delivers it on the main
 * thread (null when the file cannot be decoded). Results go into the shared image cache.
 */
public class LocalImageLoader {
	/** Longest side used when maxSize is 0. */
	private static final int DEFAULT_MAX_SIZE = 200;

	/**
	 * maxSize: longest side in pixels the image is scaled down to; 0 means the default (200).
	 */
	public void load(final String path, int maxSize, final ImageCallback callback) {
		// The post screen also shows its uploaded pictures by their server address.
		if (path.startsWith("http")) {
			// Remote addresses use the url-keyed cache at full size, so maxSize is ignored for
			// them.
			ImageLoader.loadImage(path, callback);
			return;
		}
		// Negative values also fall back to the default.
		final int max = maxSize > 0 ? maxSize : DEFAULT_MAX_SIZE;
		// The size is part of the key, so "/a.jpg#200" and "/a.jpg#400" are cached separately.
		final String key = path + "#" + max;
		Drawable cached = ImageLoader.getCachedDrawable(key);
		if (cached != null) {
			// Delivered synchronously on the caller's thread, whereas a fresh load arrives later
			// on the main thread.
			callback.onImageLoaded(cached, path);
			return;
		}
		App.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = decode(path, max);
				if (bitmap != null) {
					ImageLoader.putCache(key, bitmap);
				}
				final Drawable drawable = bitmap == null ? null : ImageLoader.toDrawable(bitmap);
				App.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(drawable, path);
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int max) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longest = Math.max(options.outWidth, options.outHeight);
		// An undecodable or missing file reports -1 and skips the full decode.
		if (longest <= 0)
			return null;
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Keeps the decoded side at least max, so the scaling below only shrinks. Example: 1000 px
		// with max 200 gives sample 4, which decodes at 250.
		while (longest / (options.inSampleSize * 2) >= max) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null)
			return null;
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (side > max) {
			float scale = max / (float) side;
			// The minimum of 1 covers very thin images: a height of 1 at scale 0.4 rounds to 0,
			// which createScaledBitmap rejects.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}
}
