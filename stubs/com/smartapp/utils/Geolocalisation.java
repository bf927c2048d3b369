/*
 * Small working replacement for com.smartapp.utils.Geolocalisation, an outside library that no
 * registry serves: listens to the LocationManager's enabled providers, keeps the last known and
 * every new location, and hands each new one to the callback.
 */
package com.smartapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class Geolocalisation implements LocationListener {

	private final LocationManager manager;
	private final long minTime;
	private final float minDistance;
	private Location location;
	private Callback callback;

	public Geolocalisation(Context context) {
		this(context, 0L, 0.0F, false, false);
	}

	/** The app passes false for both flags: every enabled provider, updates until close. */
	public Geolocalisation(Context context, long minTime, float minDistance, boolean unused1, boolean unused2) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.minTime = minTime;
		this.minDistance = minDistance;
	}

	public void findLocalisation(Context context) {
		try {
			for (String provider : manager.getProviders(true)) {
				Location last = manager.getLastKnownLocation(provider);
				if (last != null && (location == null || last.getTime() > location.getTime())) {
					location = last;
				}
				manager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public Location getLocation() {
		return location;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void close() {
		manager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
		if (callback != null) {
			callback.run(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
