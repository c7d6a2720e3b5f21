/*
 * Picks the device's newest cached location without asking for a new fix.
 */
package com.zennotec.sport.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AppUtils {

	/**
	 * The location WeatherRequestTask asks the weather for, once the location permission is
	 * granted: the newest last known position as "latitude:longitude", or "ip" (located by the
	 * caller's address) when the device knows none.
	 */
	public static String getLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		try {
			// Only enabled providers are asked; of their cached fixes, the one with the largest
			// getTime wins, so an old fix loses to a newer one from another provider.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime())) {
					newest = location;
				}
			}
		} catch (SecurityException e) {
			// Without the permission, the loop stops at the throw and keeps any fix it found
			// before it; when there was none, the result falls back to ip.
			Logger.error("AppUtils", "no location permission");
		}
		return newest == null ? "ip" : newest.getLatitude() + ":" + newest.getLongitude();
	}
}
