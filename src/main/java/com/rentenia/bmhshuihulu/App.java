/*
 * Application subclass that holds process-wide state: a static self reference set in onCreate, a
 * lazily created thread pool, the "MAIN" event driver, a shared Handler and the version name.
 * onCreate reads the version from PackageManager and then starts a location request. getSettings
 * and initPush dereference the instance, so they only work after onCreate has run. On an uncaught
 * exception it opens WelcomeActivity in a fresh task and ends the process.
 */
package com.rentenia.bmhshuihulu;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.rentenia.bmhshuihulu.showplaza.AppCenterEntity;
import com.rentenia.tools.LocationHelper;

/**
 * 整个项目建议直接使用Application的onCreate方法进行初始化，Application会贯穿整个应用周期
 */
@SuppressLint("NewApi")
public class App extends Application implements Thread.UncaughtExceptionHandler {
	private static App instance;
	private final boolean debugMode = false;
	public DisplayMetrics metrics = new DisplayMetrics();
	private static java.util.concurrent.ExecutorService executor;

	public static java.util.concurrent.ExecutorService getExecutor() {
		// Created on first call; a cached pool adds threads on demand and reuses idle ones, and
		// EventDriver runs every dispatched task on it.
		if (executor == null)
			executor = java.util.concurrent.Executors.newCachedThreadPool();
		return executor;
	}

	public static com.rentenia.tools.ToolHelper toolHelper = null;

	public boolean firstRun = true;

	/**
	 * Runs during static initialisation, so the "EventDriver-MAIN" thread starts as soon as App is
	 * loaded.
	 */
	public static final com.rentenia.events.EventDriver mainDriver = com.rentenia.events.EventDriver
			.getDriver("MAIN");

	public static synchronized App getInstance() {
		return instance;
	}

	public static android.content.SharedPreferences getSettings() {
		return getInstance().getSharedPreferences("simpleSetting",
				android.content.Context.MODE_PRIVATE);
	}

	/**
	 * The no-argument Handler binds to the Looper of whichever thread first loads App.
	 */
	public static android.os.Handler mainHandler = new android.os.Handler();

	private AppCenterEntity appCenter = null;

	public final void setAppCenter(AppCenterEntity entity) {
		appCenter = entity;
	}

	public final AppCenterEntity getAppCenter() {
		return appCenter;
	}

	public static String versionName = "-1";

	/**
	 * Initialises JPush again, before a tag/alias retry after a timeout (6002).
	 */
	public static void initPush() {
		cn.jpush.android.api.JPushInterface.init(getInstance());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// 获取版本
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// If the lookup fails, versionName keeps its "-1" default.
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}

		LocationHelper lHelper = LocationHelper.getInstance(App.instance);
		lHelper.requestLocation(null);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		// NEW_TASK is required because the activity is started from the Application context, not
		// from an Activity.
		Intent intent = new Intent(App.this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		// The exit comes after startActivity so that the launch request is sent before the process
		// ends.
		System.exit(0);
	}

}
