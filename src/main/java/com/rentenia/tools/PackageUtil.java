/*
 * Reads the app's own versionName from the package manager.
 */
package com.rentenia.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {
	/**
	 * The app's versionName ("" if the package cannot be read).
	 */
	public static String getVersionName(Context context) {
		try {
			// Flags 0 asks for the basic PackageInfo, which already carries versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppVersion(Context context) {
		// Same result as getVersionName.
		return getVersionName(context);
	}
}
