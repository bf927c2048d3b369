/*
 * Checks the information web view screen: which links its WebViewClient takes over and where they
 * lead, how Back walks the page history before closing, that the info menu item closes the screen,
 * and the dialog shown without network. information() passes Controller.getUrlInformation() as the
 * "url" extra, the same URL the home menu sends. When shouldOverrideUrlLoading returns true the
 * screen has started an intent, read back with nextIntent; false means the WebView loads the link
 * in place.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallezo.bouches.du.rhone.activity.GalleryImage;
import com.vallezo.bouches.du.rhone.activity.InformationWebView;
import com.vallezo.bouches.du.rhone.utils.Controller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class InformationWebViewTest extends AppTestCase {

	private Activity information() {
		Intent intent = new Intent().putExtra("url", Controller.getUrlInformation());
		return Robolectric.buildActivity(InformationWebView.class, intent).setup().get();
	}

	@Test
	public void galleryAndFacebookLinksLeaveThePageOthersLoadInPlace() throws Exception {
		Activity activity = information();
		WebView web = (WebView) activity.findViewById(R.id.webViewInfo);
		assertEquals("http://api.sample.example/static/informations_en.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A gallery page link: "photo-no-07" gives index 6 (07 minus one) into a list of 18
		// photos, whose seventh entry is galerie07.jpg.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://api.sample.example/static/img/galerie/photo-no-07.html"));
		Intent gallery = nextIntent(activity);
		assertEquals(GalleryImage.class.getName(), gallery.getComponent().getClassName());
		assertEquals(6, gallery.getIntExtra("index", -1));
		List<?> photos = (List<?>) gallery.getSerializableExtra("photos");
		assertEquals(18, photos.size());
		assertEquals("http://photos.example/img/galerie/galerie07.jpg", photos.get(6));
		// This image link is also taken over and starts a gallery intent with index -1, so the
		// read returns -1 rather than getIntExtra's default 0.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://api.sample.example/img/logo.png"));
		assertEquals(-1, nextIntent(activity).getIntExtra("index", 0));

		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.facebook.com/pages/Sample-Page/000000000000000"));
		assertEquals(Intent.ACTION_VIEW, nextIntent(activity).getAction());

		// Both URLs load in place, adding two pages to the WebView's history after the first page.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://api.sample.example/static/informations.html"));
		assertFalse(client.shouldOverrideUrlLoading(web, "http://api.sample.example/static/informations_en.html"));
		// The first two Back presses step back through those two pages without finishing; only the
		// third, with no history left, finishes the activity.
		activity.onBackPressed();
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void infoItemMarksThisScreenAndClosesIt() throws Exception {
		Activity activity = information();
		// The info item on this screen, which is already the information screen, finishes it.
		shadowOf(activity).clickMenuItem(R.id.menu_info);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutNetworkADialogOffersToClose() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network before the activity is built makes its connectivity check
		// see no network.
		shadowOf(manager).setActiveNetworkInfo(null);
		Activity activity = information();
		assertEquals(activity.getString(R.string.internet_need), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
