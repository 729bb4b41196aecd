package com.rentenia.bmhshuihulu.aiba;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Memory cache of the topic image loader (ImageLoader, ImageDownloadPool): the bitmaps by key, the
 * task loading each key, and the tasks waiting for that one. putBitmap wakes the waiting tasks.
 */
final class ImageMemoryCache {

	/**
	 * The budget is an eighth of the heap in bytes; a 256 MB maximum gives 32 MB.
	 */
	private static final LruCache<String, Bitmap> bitmaps = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counted in bytes to match the budget: a 100x100 ARGB_8888 bitmap has 400 * 100 =
			// 40000.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * Holds a key only while its load runs; its presence makes later tasks for that key wait.
	 */
	private static final Map<String, Object> runningTasks = new HashMap<String, Object>();

	/** Waiting tasks by key. */
	private static final Map<String, List<ImageDownloadTask>> waitingTasks = new HashMap<String, List<ImageDownloadTask>>();

	/** The key of an image at url decoded with count (e.g. "http://h/a.png#2"). */
	static String getCacheKey(String url, int count) {
		return url + "#" + count;
	}

	/**
	 * LruCache locks itself, so this reads without the class lock.
	 */
	static Bitmap getBitmap(String key) {
		return bitmaps.get(key);
	}

	static synchronized Object getRunningTask(String key) {
		return runningTasks.get(key);
	}

	static synchronized void addRunningTask(String key, ImageDownloadTask task) {
		runningTasks.put(key, task);
	}

	/**
	 * Called by the task itself, holding its own lock, just before it waits. If the key finished
	 * meanwhile, the task is woken at once.
	 */
	static synchronized void addWaitingTask(String key, ImageDownloadTask task) {
		if (!runningTasks.containsKey(key)) {
			wake(task);
			return;
		}
		List<ImageDownloadTask> waiting = waitingTasks.get(key);
		if (waiting == null) {
			waiting = new ArrayList<ImageDownloadTask>();
			waitingTasks.put(key, waiting);
		}
		waiting.add(task);
	}

	/**
	 * Keeps the bitmap (a null one, a failed load, is not kept), ends the key's running task and
	 * wakes the tasks waiting for it.
	 */
	static synchronized void putBitmap(String key, Bitmap bitmap) {
		if (bitmap != null) {
			bitmaps.put(key, bitmap);
		}
		// Removed even when the load failed, so the waiting tasks wake and a later request can
		// load again.
		runningTasks.remove(key);
		List<ImageDownloadTask> waiting = waitingTasks.remove(key);
		if (waiting != null) {
			for (ImageDownloadTask task : waiting) {
				wake(task);
			}
		}
	}

	/**
	 * Notifies task from a thread of its own: it gets the task's lock once the task is in wait(),
	 * and this class's lock is not held meanwhile.
	 */
	private static void wake(final ImageDownloadTask task) {
		new Thread() {
			@Override
			public void run() {
				synchronized (task) {
					task.notifyAll();
				}
			}
		}.start();
	}
}
