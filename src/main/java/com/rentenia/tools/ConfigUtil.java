package com.rentenia.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigUtil {
	/**
	 * The application's manifest &lt;meta-data&gt; value for key as a String, or null when absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData == null)
				return null;
			Object value = info.metaData.get(key);
			// toString turns non-string meta-data into text, e.g. an integer 12 becomes "12".
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package always exists, so this path is only defensive.
			return null;
		}
	}
}
