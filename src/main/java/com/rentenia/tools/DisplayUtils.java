package com.rentenia.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.more.NoDisturbingTimeEntity;

import java.util.List;

/**
 * Key/value store (the "simpleSetting" preferences), screen metrics, the alert settings and the
 * app's foreground state.
 */
public class DisplayUtils {
	/** Preferences file of the alert settings, written by more.AlertActivity. */
	private static final String SETTING_INF = "setting_inf";

	/**
	 * All three stay 0 until setMetrics runs; the getters below fill them lazily.
	 */
	private static int screenWidth;
	private static int screenHeight;
	private static float density;

	/**
	 * Returns "" when the key is absent.
	 */
	public static String getString(String key) {
		return App.getSettings().getString(key, "");
	}

	public static void putString(String key, String value) {
		// commit writes to disk before returning, so it blocks the calling thread.
		App.getSettings().edit().putString(key, value).commit();
	}

	/**
	 * The aliases below use the same store, so a key written through one can be read through any
	 * other.
	 */
	public static String getCache(String key) {
		return getString(key);
	}

	public static void putCache(String key, String value) {
		putString(key, value);
	}

	public static String readString(String key) {
		return getString(key);
	}

	public static void saveString(String key, String value) {
		putString(key, value);
	}

	public static void clearPreference(String key) {
		App.getSettings().edit().remove(key).commit();
	}

	/**
	 * Records the display metrics; DensityUtil's constructor calls it from each resumed activity.
	 */
	static void setMetrics(DisplayMetrics metrics) {
		// Only the last recorded activity's values are kept.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		density = metrics.density;
	}

	/**
	 * The recorded screen width in pixels: 0 until the display metrics are known.
	 */
	public static int getRecordedScreenWidth() {
		// Unlike getScreenWidth this never refreshes, so it can return 0.
		return screenWidth;
	}

	/**
	 * Re-reads the display metrics from the application's resources.
	 */
	public static void refresh() {
		setMetrics(App.getInstance().getResources().getDisplayMetrics());
	}

	static float getDensity() {
		// Lets dip2px work before any activity has constructed a DensityUtil.
		if (density <= 0)
			refresh();
		return density;
	}

	public static int getScreenWidth() {
		if (screenWidth <= 0)
			refresh();
		return screenWidth;
	}

	public static int dip2px(float dp) {
		return DensityUtil.dip2px(dp);
	}

	/**
	 * Hides the navigation bar of the current activity in sticky immersive mode (API 19+).
	 */
	public static void updateImmersive() {
		Activity activity = BaseActivity.currentActivity;
		// The sticky immersive flag does not exist below API 19.
		if (activity == null || Build.VERSION.SDK_INT < 19)
			return;
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	private static SharedPreferences settingInf() {
		// This file is separate from "simpleSetting", so its keys cannot be reached through
		// getString.
		return App.getInstance().getSharedPreferences(SETTING_INF, Context.MODE_PRIVATE);
	}

	/** "sound" in setting_inf; on until the user turns it off. */
	public static boolean isSoundEnabled() {
		return settingInf().getBoolean("sound", true);
	}

	/** "shake" in setting_inf; on until the user turns it off. */
	public static boolean isShakeEnabled() {
		return settingInf().getBoolean("shake", true);
	}

	/**
	 * "noDisturbing" in setting_inf; off until NoDisturbingActivity turns it on.
	 */
	public static boolean isNoDisturbingEnabled() {
		return settingInf().getBoolean("noDisturbing", false);
	}

	/**
	 * The no-disturbing window from setting_inf: "noDisturbingStartHour", "noDisturbingStartMinute",
	 * "noDisturbingEndHour", "noDisturbingEndMinute" (ints), 22:00-07:30 until set.
	 */
	public static NoDisturbingTimeEntity getNoDisturbingTime() {
		SharedPreferences prefs = settingInf();
		return new NoDisturbingTimeEntity(prefs.getInt("noDisturbingStartHour", 22),
				prefs.getInt("noDisturbingStartMinute", 0), prefs.getInt("noDisturbingEndHour", 7),
				prefs.getInt("noDisturbingEndMinute", 30));
	}

	/**
	 * True when no process of the app is in the foreground, i.e. no activity of it is showing.
	 */
	public static boolean isBackground() {
		Context context = App.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// Only the process named exactly as the package counts; processes named with a
				// ":suffix" are skipped.
				if (process.processName.equals(context.getPackageName())) {
					// Only IMPORTANCE_FOREGROUND counts as front; visible but lower importance
					// counts as background.
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// A null process list or a missing entry is treated as background.
		return true;
	}
}
