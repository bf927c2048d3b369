/*
 * Drives the Restaurants browsing screen over the base class's data: groups by city, cuisine,
 * price and distance from the user, and word search. Every row tap opens ListRestaurant with that
 * group's ids, which open() returns for comparison. screen() loads data and enables the GPS
 * provider before the activity is built; userAt then sets the user's position before the distance
 * button is tapped. rows() reads each adapter item's toString, which is the label the row shows.
 * The last test builds ListRestaurant from one group's ids and checks its rows and the detail they
 * open.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;
import com.vallezo.bouches.du.rhone.activity.ListRestaurant;
import com.vallezo.bouches.du.rhone.activity.Restaurants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class RestaurantsTest extends AppTestCase {

	private ActivityController<Restaurants> screen() throws Exception {
		loadData();
		// The provider must be enabled before setup so the screen can ask for the user's location.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return Robolectric.buildActivity(Restaurants.class).setup();
	}

	private Activity restaurants() throws Exception {
		return screen().get();
	}

	private static List<String> rows(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// An item's toString is its group label, such as a city name or "SEAFOOD CUISINE".
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	/** Taps a row and answers the identifiers passed to the screen it opens. */
	private static List<String> open(Activity activity, int row) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// The row index is passed as both position and id to the click listener.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = nextIntent(activity);
		assertEquals(ListRestaurant.class.getName(), intent.getComponent().getClassName());
		return intent.getStringArrayListExtra("currentRestaurant");
	}

	@Test
	public void browseByCityCuisineAndPrice() throws Exception {
		Activity activity = restaurants();
		// Cities are listed alphabetically; row 1, Marseille, holds restaurant 3 then restaurant
		// 1.
		assertEquals(Arrays.asList("Aix-en-Provence", "Marseille"), rows(activity));
		assertEquals(Arrays.asList("3", "1"), open(activity, 1));

		activity.findViewById(R.id.button2).performClick();
		// button2 switches to cuisines: eight labels, with "SEAFOOD CUISINE" second holding only
		// restaurant 1.
		assertEquals(8, rows(activity).size());
		assertEquals("SEAFOOD CUISINE", rows(activity).get(1));
		assertEquals(Arrays.asList("1"), open(activity, 1));

		activity.findViewById(R.id.button3).performClick();
		// button3 lists price ranges from lowest to highest; the middle range holds restaurants 4
		// and 1.
		assertEquals(Arrays.asList("BELOW €20", "BETWEEN €20 AND €35", "ABOVE €35"), rows(activity));
		assertEquals(Arrays.asList("4", "1"), open(activity, 1));
	}

	@Test
	public void aroundTheUserGroupsByCumulativeDistance() throws Exception {
		Activity activity = restaurants();
		userAt(43.2960, 5.3760);
		activity.findViewById(R.id.button4).performClick();
		// Ranges are cumulative: restaurant 1 is within 500 m and restaurant 3 joins from 2 km, so
		// each of the five ranges holds at least one restaurant.
		assertEquals(Arrays.asList("Less than 500 m away", "Less than 2 km away", "Less than 5 km away",
				"Less than 10 km away", "Less than 20 km away"), rows(activity));
		assertEquals(Arrays.asList("1"), open(activity, 0));
		assertEquals(Arrays.asList("3", "1"), open(activity, 1));
		assertEquals(Arrays.asList("3", "1"), open(activity, 4));
	}

	@Test
	public void aroundTheUserAfterTheScreenCameBack() throws Exception {
		// Pausing and resuming first checks that the distance grouping still works when the screen
		// comes back.
		ActivityController<Restaurants> screen = screen().pause().resume();
		userAt(43.2960, 5.3760);
		screen.get().findViewById(R.id.button4).performClick();
		assertEquals(5, rows(screen.get()).size());
	}

	@Test
	public void aroundTheUserOutsideTheAreaShowsNothing() throws Exception {
		Activity activity = restaurants();
		userAt(48.8566, 2.3522);
		activity.findViewById(R.id.button4).performClick();
		// From Paris no restaurant falls within 20 km, so no range row is shown.
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void aroundTheUserWithoutLocationAsksForIt() throws Exception {
		Activity activity = restaurants();
		// Without userAt there is no position; the tap shows the internet_need dialog and the city
		// rows stay.
		activity.findViewById(R.id.button4).performClick();
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.internet_need), dialog.getMessage().toString());
		assertEquals(Arrays.asList("Aix-en-Provence", "Marseille"), rows(activity));
	}

	@Test
	public void searchListsEachMatchingWordOfNameAndAddress() throws Exception {
		Activity activity = restaurants();
		activity.findViewById(R.id.button5).performClick();
		// button5 shows the search zone, and with no text yet the list is empty.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.searchZone).getVisibility());
		assertEquals(0, rows(activity).size());
		((EditText) activity.findViewById(R.id.editTextSearch)).setText("mar");
		// "mar" matches the start of words in names and addresses, shown upper-cased; a set is
		// compared because the order is not fixed.
		assertEquals(new HashSet<String>(Arrays.asList("MARIN", "MARS", "MARCHÉ")), new HashSet<String>(rows(activity)));
		// MARS is found by label since its position may vary; it leads to restaurant 1 alone.
		int mars = rows(activity).indexOf("MARS");
		assertEquals(Arrays.asList("1"), open(activity, mars));
		((EditText) activity.findViewById(R.id.editTextSearch)).setText("");
		// Clearing the text empties the list again.
		assertEquals(0, rows(activity).size());
	}

	@Test
	public void listShowsTheRestaurantsAndOpensTheDetail() throws Exception {
		Activity activity = restaurants();
		Intent intent = new Intent(activity, ListRestaurant.class);
		// Uses the ids of the Marseille row, 3 then 1, so row 1 of the new list is LE MARIN,
		// restaurant 1.
		intent.putStringArrayListExtra("currentRestaurant", new ArrayList<String>(open(activity, 1)));
		Activity list = Robolectric.buildActivity(ListRestaurant.class, intent).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		View row = view.getAdapter().getView(1, null, view);
		assertEquals("LE MARIN", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("MARSEILLE", ((TextView) row.findViewById(R.id.city)).getText().toString());
		view.performItemClick(row, 1, 1);
		Intent detail = nextIntent(list);
		assertEquals(DetailRestaurant.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("restaurant"));
		assertTrue(view.getAdapter().getCount() == 2);
	}
}
