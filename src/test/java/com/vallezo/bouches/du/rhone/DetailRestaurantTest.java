/*
 * Opens DetailRestaurant for a restaurant id after loading the bundled data, and checks what the
 * screen shows and does. That covers the ordered description paragraphs, the photo strip, the
 * call, route, website and label actions, and the favourite toggle with its list. Voting is
 * checked against the local web service, against one that refuses, and with no service at all.
 * Loading happens in the background, so detail returns only once the name view has text.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;
import com.vallezo.bouches.du.rhone.activity.GalleryImage;
import com.vallezo.bouches.du.rhone.activity.ListRestaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.smartapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailRestaurantTest extends AppTestCase {

	/**
	 * A test that must look at the screen before the name is filled builds the activity itself, as
	 * the older-cache test does.
	 */
	private Activity detail(String id) throws Exception {
		loadData();
		Intent intent = new Intent().putExtra("restaurant", id);
		final Activity activity = Robolectric.buildActivity(DetailRestaurant.class, intent).setup().get();
		waitFor(() -> ((TextView) activity.findViewById(R.id.textViewNom)).getText().length() > 0);
		return activity;
	}

	/**
	 * Collects the texts depth first in child order, so the list follows the layout order. Views
	 * that are neither TextView nor ViewGroup are skipped.
	 */
	private static void texts(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/**
	 * Searches only the direct children of globalDescription for an exact text match, and fails
	 * the test when none matches.
	 */
	private static TextView paragraph(Activity activity, String text) {
		ViewGroup description = (ViewGroup) activity.findViewById(R.id.globalDescription);
		for (int i = 0; i < description.getChildCount(); i++) {
			View child = description.getChildAt(i);
			if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
				return (TextView) child;
			}
		}
		throw new AssertionError("no paragraph " + text);
	}

	/**
	 * Returns null until some alert dialog has been shown.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsTheParagraphsInTheirOrder() throws Exception {
		Activity activity = detail("1");
		assertEquals("Le Marin", ((TextView) activity.findViewById(R.id.textViewNom)).getText().toString());
		assertEquals("Seafood cuisine", ((TextView) activity.findViewById(R.id.textViewCooking)).getText().toString());
		List<String> texts = new ArrayList<String>();
		texts(activity.findViewById(R.id.globalDescription), texts);
		assertEquals(Arrays.asList("Fish of the day on the Old Port.", "Address", "3 rue Mars", "WebSite",
				"http://lemarin.example", "Label", "Maître restaurateur", "Écolabel green", "Menu from", "22 €",
				"Closing days", "Sunday", "Other information", "Terrace"), texts);
	}

	@Test
	public void cacheOfAnOlderVersionShowsAnEmptyScreen() throws Exception {
		// The cached object throws when read back, so loading the restaurant fails. The test
		// passes once the latest dialog is no longer showing, meaning the screen finished loading
		// without crashing.
		Utils.save(new Former(), "1_en", RuntimeEnvironment.getApplication());
		Robolectric.buildActivity(DetailRestaurant.class, new Intent().putExtra("restaurant", "1")).setup();
		waitFor(() -> !latestDialog().isShowing());
	}

	@Test
	public void withoutPhotosTheStripIsHiddenAndOnlyGivenParagraphsShow() throws Exception {
		Activity activity = detail("3");
		// Restaurant "3" has no photos, so the gallery container is GONE and only its description,
		// address and menu price appear.
		assertEquals(View.GONE, activity.findViewById(R.id.conteneurGallery).getVisibility());
		List<String> texts = new ArrayList<String>();
		texts(activity.findViewById(R.id.globalDescription), texts);
		assertEquals(Arrays.asList("Sandwiches and salads.", "Address", "8 place du Marché", "Menu from", "9 €"), texts);
	}

	@Test
	public void photoOpensTheGalleryAtItsIndex() throws Exception {
		Activity activity = detail("1");
		ViewGroup photos = (ViewGroup) activity.findViewById(R.id.galleryPhotos);
		assertEquals(2, photos.getChildCount());
		// Clicking the second photo sends index 1, together with the full photo list in order.
		photos.getChildAt(1).performClick();
		Intent gallery = nextIntent(activity);
		assertEquals(GalleryImage.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, gallery.getIntExtra("index", -1));
		assertEquals("[http://api.sample.example/static/photo_1_1.png, http://api.sample.example/static/photo_1_2.png]",
				gallery.getSerializableExtra("photos").toString());
	}

	@Test
	public void callRouteWebsiteAndLabel() throws Exception {
		Activity activity = detail("1");
		activity.findViewById(R.id.buttonTelephone).performClick();
		// The positive button confirms the call, and idling lets the resulting intent be recorded.
		// Here the action is ACTION_DIAL, unlike the map popup's ACTION_CALL.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launch.idle(10);
		Intent call = nextIntent(activity);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:0491000001", call.getDataString());

		activity.findViewById(R.id.buttonGo).performClick();
		// The route link carries the restaurant's coordinates as the destination.
		assertEquals("http://maps.google.com/maps?daddr=43.2951,5.3744", nextIntent(activity).getDataString());

		paragraph(activity, "http://lemarin.example").performClick();
		Intent site = nextIntent(activity);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://lemarin.example", site.getDataString());

		paragraph(activity, "Écolabel green").performClick();
		// The label paragraph reads "Écolabel green", but its dialog is titled "Écolabel" alone.
		assertEquals("Écolabel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void favouriteToggleIsStoredAndListed() throws Exception {
		Activity activity = detail("1");
		View fav = activity.findViewById(R.id.buttonFav);
		fav.performClick();
		// The first click stores one favourite and switches the button background to
		// favbuttonrest.
		assertEquals(R.drawable.favbuttonrest, shadowOf(fav.getBackground()).getCreatedFromResId());
		FavoryDAO dao = new FavoryDAO(activity);
		assertEquals(1, dao.getFavories().size());
		dao.close();

		// The favourites menu sends isFav 1, and the resulting list shows the name in capitals.
		shadowOf(activity).clickMenuItem(R.id.menu_favory);
		Intent intent = nextIntent(activity);
		assertEquals(1, intent.getIntExtra("isFav", 0));
		org.robolectric.android.controller.ActivityController<ListRestaurant> favourites = Robolectric.buildActivity(ListRestaurant.class, intent).setup();
		android.widget.ListView list = (android.widget.ListView) favourites.get().findViewById(android.R.id.list);
		assertEquals("LE MARIN", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText().toString());

		// The second click removes the stored favourite. The already open list is only emptied
		// after it pauses and resumes.
		fav.performClick();
		assertEquals(R.drawable.favbuttonrestnofav, shadowOf(fav.getBackground()).getCreatedFromResId());
		dao = new FavoryDAO(activity);
		assertTrue(dao.getFavories().isEmpty());
		dao.close();
		favourites.pause().resume();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void voteReachesTheWebServiceAndThanksTheUser() throws Exception {
		// The service runs over the unchanged assets. A successful vote stores "1" under "vote1",
		// and the likes read back as 13 afterwards.
		startService("src/main/assets");
		final Activity activity = detail("1");
		activity.findViewById(R.id.buttonVote).performClick();
		waitFor(() -> activity.getString(R.string.vote_reussi).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		assertEquals("1", Utils.load("vote1", activity));
		assertEquals(13, Controller.findRestaurant(activity, "1").getLikes());
	}

	@Test
	public void voteRefusedByTheWebServiceSaysSo() throws Exception {
		// The server's restaurant index is replaced by an empty list, and with that data the vote
		// is reported as failed and nothing is stored under "vote1".
		startService(ControllerTest.dataWith("indexrestaurant.JSON", "[]"));
		final Activity activity = detail("1");
		activity.findViewById(R.id.buttonVote).performClick();
		waitFor(() -> activity.getString(R.string.vote_echoue).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertNull(Utils.load("vote1", activity));
	}

	@Test
	public void voteWithoutConnectionSaysSo() throws Exception {
		// With no service running, the condition skips past the progress dialog and waits for the
		// real alert, whose message is internet_vote.
		final Activity activity = detail("1");
		activity.findViewById(R.id.buttonVote).performClick();
		waitFor(() -> latestDialog() != null && !(latestDialog() instanceof android.app.ProgressDialog));
		assertEquals(activity.getString(R.string.internet_vote), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(Utils.load("vote1", activity));
	}
}
