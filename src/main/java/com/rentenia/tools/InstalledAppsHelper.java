/*
 * Collects installed package names once so callers can test membership against that snapshot, and
 * starts another app's launcher activity.
 */
package com.rentenia.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Installed packages and launching another app.
 */
public class InstalledAppsHelper {
	public static List<String> getInstalledPackages(Context context) {
		List<String> names = new ArrayList<String>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		return names;
	}

	public static boolean isInstalled(String packageName, List<String> installed) {
		// A null list counts as nothing installed; the check is an exact package-name match.
		return installed != null && installed.contains(packageName);
	}

	/**
	 * Starts the launcher activity of packageName; nothing happens when it has none.
	 */
	public static void launchApp(String packageName, Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// NEW_TASK lets a non-activity context, such as the application, start the activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
