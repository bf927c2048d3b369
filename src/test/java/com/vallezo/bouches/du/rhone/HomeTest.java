/*
 * Drives the home screen Accueil: a selection card and the three navigation buttons each start
 * their screen, and the action bar items open information, favourites and Facebook. home() calls
 * the base class's loadData before building the activity, then idles the main looper for 200 ms so
 * the selection pager is filled. Each click is paired with one nextIntent read of the intent it
 * started, so clicks and reads must stay in the same order.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vallezo.bouches.du.rhone.activity.Accueil;
import com.vallezo.bouches.du.rhone.activity.AroundMe;
import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;
import com.vallezo.bouches.du.rhone.activity.InformationWebView;
import com.vallezo.bouches.du.rhone.activity.ListEvent;
import com.vallezo.bouches.du.rhone.activity.ListRestaurant;
import com.vallezo.bouches.du.rhone.activity.Restaurants;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTestCase {

	private Activity home() throws Exception {
		loadData();
		Activity home = Robolectric.buildActivity(Accueil.class).setup().get();
		Launch.idle(200);
		return home;
	}

	@Test
	public void cardOpensTheRestaurantAndButtonsOpenTheirScreens() throws Exception {
		Activity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
		pager.findViewById(R.id.imageView).performClick();
		Intent detail = nextIntent(home);
		assertEquals(DetailRestaurant.class.getName(), detail.getComponent().getClassName());
		// The card found first may show either selection, so its id is matched against "1|2"
		// instead of one value.
		assertTrue(detail.getStringExtra("restaurant").matches("1|2"));

		home.findViewById(R.id.buttonRestaurants).performClick();
		assertEquals(Restaurants.class.getName(), nextIntent(home).getComponent().getClassName());
		home.findViewById(R.id.buttonEvents).performClick();
		assertEquals(ListEvent.class.getName(), nextIntent(home).getComponent().getClassName());
		home.findViewById(R.id.buttonAroundMe).performClick();
		assertEquals(AroundMe.class.getName(), nextIntent(home).getComponent().getClassName());
	}

	@Test
	public void actionBarMenuOpensInformationFavouritesAndFacebook() throws Exception {
		Activity home = home();
		// Restaurant "2" is stored as a favourite and the DAO closed before the favourites item is
		// clicked, so the menu reads it back.
		FavoryDAO dao = new FavoryDAO(home);
		dao.createFavory("2");
		dao.close();

		shadowOf(home).clickMenuItem(R.id.menu_info);
		Intent info = nextIntent(home);
		assertEquals(InformationWebView.class.getName(), info.getComponent().getClassName());
		// The default test locale picks the English page, ending in _en.
		assertEquals("http://api.sample.example/static/informations_en.html", info.getStringExtra("url"));

		shadowOf(home).clickMenuItem(R.id.menu_favory);
		Intent favourites = nextIntent(home);
		assertEquals(ListRestaurant.class.getName(), favourites.getComponent().getClassName());
		// Favourites open ListRestaurant with the stored ids and isFav set to 1; getIntExtra's
		// default of 0 would show a missing extra.
		assertEquals("[2]", favourites.getStringArrayListExtra("currentRestaurant").toString());
		assertEquals(1, favourites.getIntExtra("isFav", 0));

		shadowOf(home).clickMenuItem(R.id.menu_facebook);
		Intent facebook = nextIntent(home);
		assertEquals(Intent.ACTION_VIEW, facebook.getAction());
		// Only the domain of the Facebook link is checked.
		assertTrue(facebook.getDataString().contains("facebook.com"));
	}
}
