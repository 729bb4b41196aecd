package com.rentenia.tools;

import android.util.Log;

/**
 * Logcat output for the whole app. log/info, debug/d and error/e are the same jobs under the names
 * the callers use. isDebug() gates the debug-only toasts of the callers.
 */
public class Logger {
	private static final String TAG = "bmhshuihulu";
	/**
	 * DEBUG is a compile-time false, so isDebug() never returns true and the debug-only toasts
	 * never show.
	 */
	private static final boolean DEBUG = false;

	public static boolean isDebug() {
		return DEBUG;
	}

	public static void log(String msg) {
		log(msg, TAG);
	}

	public static void log(String msg, String tag) {
		// String.valueOf logs a null msg as "null" instead of handing null to Log.
		Log.i(tag, String.valueOf(msg));
	}

	public static void info(String msg) {
		log(msg);
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		debug(msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		error(msg);
	}
}
