/*
 * Each test sets up one source before reading through Controller and Listes. That source is the
 * French flag, saved cache entries, the local web service over a copied asset folder, or that
 * folder with one file broken. The test then checks which source answered and what ended up
 * cached. The assertions show English keys ending in "_en" and French keys with no suffix, for
 * both the cache and the server files.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.vallezo.bouches.du.rhone.activity.Splashscreen;
import com.vallezo.bouches.du.rhone.models.Evenement;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Where the data comes from: web service, then cache, then the bundled files, in each language. */
public class ControllerTest extends AppTestCase {

	/**
	 * The Robolectric application, used as the context for every Utils and Controller call in
	 * these tests.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** A copy of the bundled data in which the named file holds the given text. */
	static String dataWith(String file, String json) throws Exception {
		// Copies every bundled asset into a fresh temporary folder and then overwrites one named
		// file. The service started over the returned path differs from the bundled data in that
		// file only.
		Path folder = Files.createTempDirectory("data");
		for (File asset : new File("src/main/assets").listFiles()) {
			Files.copy(asset.toPath(), folder.resolve(asset.getName()), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.write(folder.resolve(file), json.getBytes(StandardCharsets.UTF_8));
		return folder.toString();
	}

	@Test
	public void offlineFrenchReadsTheFrenchFilesUnderFrenchKeys() throws Exception {
		// The flag is set before loading, so the indexes are read from the French files and
		// grouped under French cuisine and price keys.
		Listes.isFrench = true;
		loadData();
		assertEquals(4, Listes.getRestaurants(context).size());
		assertEquals(1, Listes.getCuisines().get("CUISINE DE LA MER").size());
		assertEquals(2, Listes.getPrix().get("ENTRE 20 ET 35€").size());
		assertEquals("Poissons du jour sur le Vieux-Port.", Controller.findRestaurant(context, "1").getDescription());
		assertEquals("Concert", Controller.findEvent(context, "101").getCategory());
		// A French run caches under the bare keys "restauIndex" and "1" and writes nothing under
		// the "_en" keys.
		assertNotNull(Utils.load("restauIndex", context));
		assertNotNull(Utils.load("1", context));
		assertNull(Utils.load("restauIndex_en", context));
		assertNull(Utils.load("1_en", context));
		assertEquals("http://api.sample.example/static/informations.html", Controller.getUrlInformation());
	}

	@Test
	public void offlineEnglishPrefersTheCacheToTheBundledFile() throws Exception {
		Restaurant cached = new Restaurant();
		cached.setName("Cached");
		Utils.save(cached, "1_en", context);
		// Only restaurant "1" and an empty English index are cached. Restaurant "2" has no cache
		// entry, so it comes from the bundled file. "999" exists nowhere and gives null, and event
		// "1" gives null because the event identifiers are numbered like "101".
		Utils.save("[]", "restauIndex_en", context);
		assertEquals("Cached", Controller.findRestaurant(context, "1").getName());
		assertEquals(0, Controller.getRestaurantIndex(context).length());
		assertEquals("Provençal cooking in the heart of Aix.", Controller.findRestaurant(context, "2").getDescription());
		assertNull(Controller.findRestaurant(context, "999"));
		assertNull(Controller.findEvent(context, "1"));
	}

	@Test
	public void onlineDataWinsAndIsCachedForTheNextOfflineRun() throws Exception {
		Restaurant cached = new Restaurant();
		cached.setName("Cached");
		Utils.save(cached, "1_en", context);
		// The server copy gives likes as the string "12", which is read as the number 12. Fields
		// absent from that JSON keep their defaults: latitude 0 (no position set) and no thumbs.
		startService(dataWith("1_en.JSON", "{\"id\":\"1\",\"name\":\"Le Marin du serveur\",\"likes\":\"12\"}"));
		Restaurant online = Controller.findRestaurant(context, "1");
		assertEquals("Le Marin du serveur", online.getName());
		assertEquals(12, online.getLikes());
		assertEquals(0, online.getLatitude(), 0);
		assertNull(online.getThumbs());
		assertEquals(4, Controller.getRestaurantIndex(context).length());
		// After the service stops, the same read is answered from the cache written during the
		// online read. Setting service to null keeps the @After method from stopping it a second
		// time.
		stopService();
		service = null;
		assertEquals("Le Marin du serveur", Controller.findRestaurant(context, "1").getName());
	}

	@Test
	public void badFieldsFromTheServerFallBackToTheBundledFiles() throws Exception {
		// Likes of "many" cannot be read as a number, so the whole server answer is dropped and
		// the bundled "Le Marin" is returned. Likewise an event without a date falls back to the
		// bundled event with its date string.
		startService(dataWith("1_en.JSON", "{\"id\":\"1\",\"name\":\"Bad\",\"likes\":\"many\"}"));
		assertEquals("Le Marin", Controller.findRestaurant(context, "1").getName());
		stopService();
		startService(dataWith("101_en.JSON", "{\"id\":\"101\",\"name\":\"No date\"}"));
		Evenement event = Controller.findEvent(context, "101");
		assertEquals("Fête de la musique", event.getName());
		assertEquals("LE 21 Jun", event.getDateStr());
	}

	@Test
	public void indexEntryThatFailsIsLeftOutAndTheOthersKept() throws Exception {
		// Three entries are saved; the index still counts three, but only "7" and "9" reach
		// Listes. Entry "8" fails on its likes, and only "7" has the city Arles.
		Utils.save("[{\"id\":\"7\",\"name\":\"Good\",\"city\":\"Arles\"},{\"id\":\"8\",\"likes\":\"x\"},{\"id\":\"9\",\"name\":\"Later\"}]",
				"restauIndex_en", context);
		assertEquals(3, Controller.getRestaurantIndex(context).length());
		assertEquals(2, Listes.getRestaurants(context).size());
		assertEquals(1, Listes.getVilles().get("Arles").size());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void splashImagesAreDownloadedForTheNextStart() throws Exception {
		// Without any download, the splash shows a bundled resource whose name starts with
		// "splash_en_".
		Activity bundled = Robolectric.buildActivity(Splashscreen.class).create().get();
		int drawable = shadowOf(((ImageView) bundled.findViewById(R.id.imageSplash)).getDrawable()).getCreatedFromResId();
		assertTrue(context.getResources().getResourceEntryName(drawable).startsWith("splash_en_"));
		bundled.onBackPressed();
		startService("src/main/assets");
		Controller.getSplashImages(context);
		// The downloads land in the app's folder on external storage in the background. The test
		// waits until each file reaches the size of its stub counterpart.
		final File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName());
		for (int i = 1; i <= 4; i++) {
			final long size = new File("stubs/webservice/static/splash_en_" + i + ".png").length();
			final File file = new File(folder, "splash_" + i + ".png");
			waitFor(() -> file.length() == size);
		}
		Activity splash = Robolectric.buildActivity(Splashscreen.class).create().get();
		ImageView image = (ImageView) splash.findViewById(R.id.imageSplash);
		// The second splash shows a bitmap decoded from a downloaded file, checked by the colour
		// of its first pixel, rather than the bundled resource.
		assertEquals(0xFF0E6655, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
	}
}
