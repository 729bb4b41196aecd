package com.rentenia.tools;

import android.view.View;

/**
 * Background helpers for views.
 */
public class BackgroundUtil {
	/**
	 * Sets a drawable resource as the background (works on every API level).
	 */
	public static void setBackground(View view, int drawableRes) {
		// A resource id of 0 removes the background.
		view.setBackgroundResource(drawableRes);
	}
}
