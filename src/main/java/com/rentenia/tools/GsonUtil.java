package com.rentenia.tools;

import com.google.gson.Gson;

/**
 * The shared Gson instance.
 */
public class GsonUtil {
	/**
	 * Gson instances are thread-safe, so every thread shares this one.
	 */
	private static final Gson gson = new Gson();

	public static Gson getGson() {
		return gson;
	}
}
