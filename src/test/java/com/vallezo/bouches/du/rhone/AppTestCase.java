package com.vallezo.bouches.du.rhone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.Listes;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * What the tests share: a fresh Listes before each test (its state is static), the app's data
 * loaded the way the splash screen loads it, and the web service's replacement on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected WebService service;

	/** What an older version of the app left in its cache: an object this one can't read back. */
	protected static class Former implements Serializable {
		private void readObject(ObjectInputStream in) throws ClassNotFoundException {
			throw new ClassNotFoundException("a class of an older version");
		}
	}

	@Before
	public void resetListes() throws Exception {
		for (Field field : Listes.class.getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
				field.setAccessible(true);
				field.set(null, field.getType() == boolean.class ? false : null);
			}
		}
	}

	@After
	public void stopService() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (service != null) {
			service.stop();
		}
	}

	/** Starts the web service's replacement over the given data and points the app at it. */
	protected void startService(String data) throws Exception {
		service = new WebService(0, new File(data), new File("stubs/webservice/static"));
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
	}

	/** Loads the indexes as Listes.populateOnglets and populateSelection do. */
	protected static void loadData() throws Exception {
		Controller.getRestaurantSelection(RuntimeEnvironment.getApplication());
		Controller.getRestaurantIndex(RuntimeEnvironment.getApplication());
		Controller.getEventsIndex(RuntimeEnvironment.getApplication());
	}

	protected static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Tells the app that the user stands there. */
	protected static void userAt(double latitude, double longitude) throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		Shadows.shadowOf(locationManager()).simulateLocation(location);
		Launch.idle(100);
	}

	protected static Intent nextIntent(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws Exception {
		Launch.until(condition, 20000);
	}
}
