/*
 * Loads the bundled data, clears the phone of restaurant "3" and places a simulated user at fixed
 * coordinates, then opens AroundMe. Once the marker layer appears it taps the user's own marker,
 * then restaurant "1", checking popup texts and the call and detail intents. It ends with "3",
 * whose call button is blank and starts nothing.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.MapView;
import com.vallezo.bouches.du.rhone.activity.AroundMe;
import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;
import com.vallezo.bouches.du.rhone.models.POILayer;
import com.vallezo.bouches.du.rhone.models.POItem;
import com.vallezo.bouches.du.rhone.utils.Listes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class AroundMeTest extends AppTestCase {

	@Test
	public void mapShowsMarkersWhosePopupCallsAndOpensTheDetail() throws Exception {
		loadData();
		// Clearing this phone sets up the final check, where a popup without a number must not
		// start a call.
		Listes.getRestaurants(RuntimeEnvironment.getApplication()).get("3").setPhone(null);
		// The GPS provider is enabled before userAt simulates the fix.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		userAt(43.2960, 5.3760);

		Activity activity = Robolectric.buildActivity(AroundMe.class).setup().get();
		final MapView map = (MapView) activity.findViewById(R.id.mapView);
		// The distance task runs off the main thread, so the test waits until postTaskPoi has
		// added the layer.
		waitFor(() -> !map.getOverlays().isEmpty());
		POILayer<?> layer = (POILayer<?>) map.getOverlays().get(0);
		// Five markers: the four restaurants plus the user's own marker, which the next lines
		// expect at index 4.
		assertEquals(5, layer.size());
		ViewGroup parent = (ViewGroup) map.getParent();

		POItem position = layer.getItem(4);
		assertEquals("myPosition", position.getTitle());
		layer.onTap(position.getPoint(), map);
		// Tapping the user's marker adds no popup, so the parent still holds only the map.
		assertEquals(1, parent.getChildCount());

		POItem marin = null;
		POItem paulette = null;
		for (int i = 0; i < layer.size(); i++) {
			if ("1".equals(layer.getItem(i).getIdentifiant())) {
				marin = layer.getItem(i);
			} else if ("3".equals(layer.getItem(i).getIdentifiant())) {
				paulette = layer.getItem(i);
			}
		}
		layer.onTap(marin.getPoint(), map);
		// A restaurant tap adds its popup as the second child, filled from that marker's fields.
		assertEquals(2, parent.getChildCount());
		assertEquals("Le Marin", ((TextView) parent.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("Seafood cuisine", ((TextView) parent.findViewById(R.id.textViewCooking)).getText().toString());

		parent.findViewById(R.id.buttonTelephone).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.idle(10);
		Intent call = nextIntent(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0491000001", call.getDataString());

		parent.findViewById(R.id.marker_zone).performClick();
		Intent detail = nextIntent(activity);
		assertEquals(DetailRestaurant.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("restaurant"));
		// The call intent was already taken, so the detail intent must be the only one left.
		assertNull(nextIntent(activity));

		layer.onTap(paulette.getPoint(), map);
		assertEquals("Chez Paulette", ((TextView) parent.findViewById(R.id.textViewName)).getText().toString());
		// With no phone the button shows empty text, and a click on it starts nothing.
		assertEquals("", ((TextView) parent.findViewById(R.id.buttonTelephone)).getText().toString());
		parent.findViewById(R.id.buttonTelephone).performClick();
		assertNull(nextIntent(activity));
	}
}
