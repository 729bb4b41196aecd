package com.rentenia.tools;

import android.os.Environment;

import java.io.File;

/**
 * External storage (SD card) state and files.
 */
public class StorageUtils {
	public static boolean isExternalStorageAvailable() {
		// Only MEDIA_MOUNTED counts. Read-only storage reports as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAvailable() {
		return isExternalStorageAvailable();
	}

	/**
	 * The file name in dir (relative to the external storage root); dir is created if missing.
	 */
	public static File getFile(String dir, String name) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// The result of mkdirs is not checked. If the folder cannot be made, the returned File
		// still points into it.
		folder.mkdirs();
		return new File(folder, name);
	}
}
