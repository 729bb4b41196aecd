package com.rentenia.tools;

import android.widget.TextView;

public class TextViewUtils {
	/**
	 * Keeps path on the view as its tag; the shown text is left as it is.
	 */
	public static void setFilePath(TextView view, String path) {
		// Replaces any tag the view had before.
		view.setTag(path);
	}
}
