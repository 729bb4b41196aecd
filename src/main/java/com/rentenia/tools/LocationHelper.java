package com.rentenia.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.rentenia.bmhshuihulu.App;

/**
 * The device position. latitude/longitude hold the last known fix as text ("0" until one is
 * known); the debug screens may set them directly.
 */
public class LocationHelper {
	public static String latitude = "0";
	public static String longitude = "0";

	private static LocationHelper instance;

	private final Context context;

	private LocationHelper(Context context) {
		// Only the application context is kept, so the app-wide singleton never holds an activity
		// beyond its life.
		this.context = context.getApplicationContext();
	}

	public static synchronized LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	public static LocationHelper getInstance() {
		return getInstance(App.getInstance());
	}

	/**
	 * Takes the last known network (else GPS) location into latitude/longitude, then runs onDone
	 * (if not null) on the main thread. Without a fix the values stay as they are.
	 */
	public void requestLocation(Runnable onDone) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// The network fix is used first; GPS is asked only when the network provider has none.
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location == null) {
				location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
		} catch (SecurityException e) {
			// Without location permission this is logged and latitude/longitude keep their
			// previous values.
			Logger.error("no location permission: " + e.getMessage());
		}
		if (location != null) {
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		if (onDone != null) {
			// onDone is posted even when no fix was found, so callers may still see "0".
			App.mainHandler.post(onDone);
		}
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
