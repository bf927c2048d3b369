package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.Accueil;
import com.vallezo.bouches.du.rhone.activity.Splashscreen;
import com.vallezo.bouches.du.rhone.utils.Listes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class StartTest extends AppTestCase {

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
		Activity splash = Robolectric.buildActivity(Splashscreen.class).create().get();
		ImageView image = (ImageView) splash.findViewById(R.id.imageSplash);
		String name = splash.getResources().getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(name, name.matches("splash_[1-4]"));
		Launch.next(splash, 30000);
		assertTrue(Listes.isFrench);
		assertEquals("Cuisine de la mer", Listes.getRestaurants(splash).get("1").getCooking());
	}
}
