/*
 * Static string save and read through DisplayUtils' key/value store.
 */
package com.rentenia.tools;

/**
 * Same job as DisplayUtils.putString/getString.
 */
public class CacheUtil {
	public static void save(String key, String value) {
		DisplayUtils.putString(key, value);
	}

	public static String read(String key) {
		// An absent key reads back as "".
		return DisplayUtils.getString(key);
	}
}
