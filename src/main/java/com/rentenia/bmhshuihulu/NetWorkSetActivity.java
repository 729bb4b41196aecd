package com.rentenia.bmhshuihulu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * "No network" → opens the system's network settings (wireless settings, else the settings
 * start page). Nothing needs a screen of its own, so this only fires the settings intent.
 */
public final class NetWorkSetActivity {

	public static void start(Activity activity) {
		// Without a wireless settings screen, the settings start page opens; if that is missing
		// too, the exception propagates.
		try {
			activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	public static void launch(Activity activity) {
		start(activity);
	}
}
