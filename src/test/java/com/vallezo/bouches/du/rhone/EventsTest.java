/*
 * Exercises the event list and event detail screens under Robolectric: list order and date labels,
 * a cached event with only a start date, an older cache, the empty-list dialog, and the detail's
 * route and call actions. Rows are read through the list adapter's getView, so the bound texts are
 * checked without laying out the list. The detail screen fills its views after an asynchronous
 * load, so detail() polls with waitFor before any assertion. Intents started by clicks are read
 * back with nextIntent from the base class, one read per click.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.DetailEvent;
import com.vallezo.bouches.du.rhone.activity.ListEvent;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.smartapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventsTest extends AppTestCase {

	/**
	 * Casts the found view to TextView, so an id that is missing from the row fails the test with
	 * a NullPointerException.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The event id goes in the extra named "restaurant", the same key the list screen puts on the
	 * intent it starts, as the check on "102" below shows.
	 */
	private Activity detail(String id) throws Exception {
		final Activity activity = Robolectric.buildActivity(DetailEvent.class, new Intent().putExtra("restaurant", id)).setup().get();
		// The name view stays empty until the detail has loaded, so a non-empty name is the signal
		// that the other views are filled too.
		waitFor(() -> ((TextView) activity.findViewById(R.id.textViewNom)).getText().length() > 0);
		return activity;
	}

	@Test
	public void listIsSortedByStartDateAndOpensTheDetail() throws Exception {
		loadData();
		Activity activity = Robolectric.buildActivity(ListEvent.class).setup().get();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The single-day event comes first and uses the "LE" form of the date label, while the
		// second row spans two dates with "DU … AU …".
		assertEquals("Fête de la musique", text(first, R.id.name));
		assertEquals("LE 21 Jun", text(first, R.id.date));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("DU 3 Jul AU 20 Jul", text(second, R.id.date));
		assertEquals("Aix-en-Provence", text(second, R.id.city));
		assertEquals("Opera", text(second, R.id.category));
		// Clicking position 1 must start DetailEvent with that row's event id, "102".
		list.performItemClick(second, 1, 1);
		Intent detail = nextIntent(activity);
		assertEquals(DetailEvent.class.getName(), detail.getComponent().getClassName());
		assertEquals("102", detail.getStringExtra("restaurant"));
	}

	@Test
	public void eventWithoutEndDateIsListedOnItsStartDay() throws Exception {
		// Caches one event with no end_date under "eventIndex_en"; getEventsIndex reads it back
		// before the list screen is built.
		Utils.save("[{\"id\":\"5\",\"name\":\"Marché\",\"start_date\":\"2027-06-21 08:00:00\"}]", "eventIndex_en", RuntimeEnvironment.getApplication());
		Controller.getEventsIndex(RuntimeEnvironment.getApplication());
		ListView list = (ListView) Robolectric.buildActivity(ListEvent.class).setup().get().findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// Without an end date the row uses the single-day "LE" form with the start day.
		assertEquals("LE 21 Jun", text(list.getAdapter().getView(0, null, list), R.id.date));
	}

	@Test
	public void detailFromACacheOfAnOlderVersionShowsAnEmptyScreen() throws Exception {
		// Stores a Former object under the detail's cache key, so the screen reads back a value of
		// another type; the test only requires that loading ends and its dialog closes.
		Utils.save(new Former(), "event101_en", RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(DetailEvent.class, new Intent().putExtra("restaurant", "101")).setup();
		waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void listWithoutEventsSaysSoAndCloses() throws Exception {
		// No loadData here, so the list has no events and the screen shows the probleme_survenu
		// dialog.
		Activity activity = Robolectric.buildActivity(ListEvent.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.probleme_survenu), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The neutral button's finish runs through the main looper, so it is idled before
		// isFinishing is read.
		Launch.idle(10);
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void detailWithoutPositionHidesTheRoute() throws Exception {
		Activity activity = detail("102");
		// Event 102 runs from 3 to 20 July and the detail shows it as "July 3 to 20".
		assertEquals("July 3 to 20", ((TextView) activity.findViewById(R.id.textViewDate)).getText().toString());
		// Event 102 has no position, so the route button is GONE rather than offering an empty
		// destination.
		assertEquals(View.GONE, activity.findViewById(R.id.buttonGo).getVisibility());
		ViewGroup description = (ViewGroup) activity.findViewById(R.id.globalDescription);
		assertEquals("Open-air operas and concerts.", ((TextView) description.getChildAt(0)).getText().toString());
		assertEquals("Théâtre de l'Archevêché", ((TextView) description.getChildAt(3)).getText().toString());
		assertEquals("From €30", ((TextView) ((ViewGroup) description.getChildAt(5)).getChildAt(1)).getText().toString());
		// Six children: description at 0, venue at 3, a price row at 5 whose second child holds
		// the text; no phone button follows, unlike event 101.
		assertEquals(6, description.getChildCount());
	}

	@Test
	public void detailCallsAndRoutes() throws Exception {
		Activity activity = detail("101");
		activity.findViewById(R.id.buttonGo).performClick();
		// The route button opens a maps URL whose daddr is the event's latitude and longitude.
		assertEquals("http://maps.google.com/maps?daddr=43.295,5.374", nextIntent(activity).getDataString());
		ViewGroup description = (ViewGroup) activity.findViewById(R.id.globalDescription);
		Button phone = (Button) description.getChildAt(6);
		assertEquals("0491000101", phone.getText().toString());
		phone.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The phone button first asks for confirmation; only its positive button starts
		// ACTION_DIAL with a tel: URI, posted through the looper.
		Launch.idle(10);
		Intent call = nextIntent(activity);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0491000101", call.getDataString());
	}
}
