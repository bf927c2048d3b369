/*
 * Tests the launch path from Splashscreen to Accueil: loads ending together open home once, Back
 * during loading opens nothing, an older cache still leads home, home shows the selection cards,
 * and a French locale picks a French splash and French data. splashWithLoadsEnded watches Listes'
 * private "evenements" and "selections" maps through reflection while sleeping on the test thread
 * without running the main looper. Anything the loads post therefore stays queued until the test
 * idles the looper, which lets each test decide what happens before those callbacks run.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.Accueil;
import com.vallezo.bouches.du.rhone.activity.Splashscreen;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Map;

public class StartTest extends AppTestCase {

	/**
	 * Reads a private static map of Listes; a null map counts as 0, so polling can start before
	 * the load has created it.
	 */
	private static int listed(String field) throws Exception {
		Field list = Listes.class.getDeclaredField(field);
		list.setAccessible(true);
		Map<?, ?> map = (Map<?, ?>) list.get(null);
		return map == null ? 0 : map.size();
	}

	/** Starts the splash screen's loads and waits, with the main looper held, until all have ended. */
	private static Activity splashWithLoadsEnded(long atLeastMillis) throws Exception {
		Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
		Launch.idle(500);
		long end = System.currentTimeMillis() + atLeastMillis;
		// Waits until both maps hold at least two entries and at least atLeastMillis have passed;
		// the 200 ms sleep afterwards gives the loads time to finish posting.
		while (listed("evenements") < 2 || listed("selections") < 2 || System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		return splash;
	}

	@Test
	public void loadsEndingTogetherOpenHomeOnce() throws Exception {
		Activity splash = splashWithLoadsEnded(0);
		Launch.idle(2000);
		assertEquals(Accueil.class.getName(), nextIntent(splash).getComponent().getClassName());
		// The queued callbacks run once idled, and exactly one Accueil intent follows; a second
		// read returns null.
		assertNull(nextIntent(splash));
	}

	@Test
	public void backDuringLongLoadsOpensNothing() throws Exception {
		Activity splash = splashWithLoadsEnded(1600);
		// Back is pressed while the load results are still queued, so after idling no screen may
		// open.
		splash.onBackPressed();
		Launch.idle(2000);
		assertNull(nextIntent(splash));
	}

	@Test
	public void cacheOfAnOlderVersionStillLeadsHome() throws Exception {
		// Former objects under both cache keys make the splash read values of another type, yet
		// the launch still reaches Accueil.
		Utils.save(new Former(), "restauIndex_en", RuntimeEnvironment.getApplication());
		Utils.save(new Former(), "selection_en", RuntimeEnvironment.getApplication());
		assertTrue(Launch.toHome() instanceof Accueil);
	}

	@Test
	public void launcherOpensHomeWithTheSelectionCards() throws Exception {
		Activity home = Launch.toHome();
		assertTrue(home instanceof Accueil);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		TextView title = (TextView) pager.findViewById(R.id.textViewTitle);
		assertNotNull(title);
		assertTrue(title.getText().toString().matches("Le Marin|La Bastide"));
	}

	@Test
	@Config(qualifiers = "fr")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void frenchLocaleShowsTheFrenchSplashAndLoadsFrenchData() throws Exception {
		// Only create() runs, so the splash image can be read before the screen moves on.
		Activity splash = Robolectric.buildActivity(Splashscreen.class).create().get();
		ImageView image = (ImageView) splash.findViewById(R.id.imageSplash);
		String name = splash.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
		// The resource name is the failure message, and any of splash_1 to splash_4 passes.
		assertTrue(name, name.matches("splash_[1-4]"));
		// Following the splash to its next screen completes the loads, after which Listes reports
		// French and the cooking label is in French.
		Launch.next(splash, 30000);
		assertTrue(Listes.isFrench);
		assertEquals("Cuisine de la mer", Listes.getRestaurants(splash).get("1").getCooking());
	}
}
