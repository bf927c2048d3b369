/*
 * Tests the Listes groupings directly: cuisine and price groups, distance ranges around a
 * location, and lookup by id. Each grouping is a map from a label to a map of restaurants keyed by
 * id, and filed() counts all entries across the groups. The counts show that a restaurant whose
 * value matches no label is filed nowhere rather than under an extra label.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Listes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The groupings that the browsing screens show. */
public class ListesTest extends AppTestCase {

	/**
	 * Adds up group sizes; groups holding 1 and 2 restaurants give 3, and a restaurant filed under
	 * two labels counts twice.
	 */
	private static int filed(Map<String, HashMap<String, Restaurant>> groups) {
		int count = 0;
		for (HashMap<String, Restaurant> group : groups.values()) {
			count += group.size();
		}
		return count;
	}

	@Test
	public void cuisineMatchesUpToCaseAndUnknownValuesAreLeftOut() {
		Restaurant known = new Restaurant();
		known.setIdentifiant("a");
		known.setCooking("quick SNACK");
		known.setPriceCategory("3");
		Restaurant unknown = new Restaurant();
		unknown.setIdentifiant("b");
		unknown.setCooking("Pizza");
		unknown.setPriceCategory("4");
		for (Restaurant restaurant : Arrays.asList(known, unknown)) {
			Listes.putCuisine(restaurant);
			Listes.putPrix(restaurant);
		}
		// "quick SNACK" lands in "QUICK SNACK" regardless of case, and price "3" in "ABOVE €35";
		// "Pizza" and price "4" match no label, so each total stays 1.
		assertEquals(1, Listes.getCuisines().get("QUICK SNACK").size());
		assertEquals(1, filed(Listes.getCuisines()));
		assertEquals(1, Listes.getPrix().get("ABOVE €35").size());
		assertEquals(1, filed(Listes.getPrix()));
	}

	@Test
	public void aRestaurantWhereTheUserStandsIsInNoDistanceRange() throws Exception {
		loadData();
		// Ranges are computed first from restaurant 3 and then from restaurant 1, so the checks
		// below need the second call to replace the first ranges.
		Listes.computeDistanceFromUserLocation(Listes.getRestaurants(RuntimeEnvironment.getApplication()).get("3").getLocation());
		Location here = Listes.getRestaurants(RuntimeEnvironment.getApplication()).get("1").getLocation();
		Listes.computeDistanceFromUserLocation(here);
		for (HashMap<String, Restaurant> range : Listes.getDistance().values()) {
			// Restaurant 1 is at zero distance from the location and falls in no range.
			assertFalse(range.containsKey("1"));
		}
		// From restaurant 1, restaurant 3 is the only one under 2 km.
		assertEquals(Arrays.asList("3"), new ArrayList<String>(Listes.getDistance().get("Less than 2 km away").keySet()));
	}

	@Test
	public void unknownIdentifiersKeepTheirPlaceAsNull() throws Exception {
		loadData();
		// The result keeps the input order and size: the unknown "x" yields null at index 1, and a
		// null list yields an empty list.
		List<Restaurant> found = Listes.findRestaurantById(new ArrayList<String>(Arrays.asList("2", "x", "1")));
		assertEquals(3, found.size());
		assertEquals("La Bastide", found.get(0).getName());
		assertNull(found.get(1));
		assertEquals(0, Listes.findRestaurantById(null).size());
	}
}
