/*
 * Opens the photo gallery with two photo URLs and a start index of 1, then checks that the pager
 * has one page per URL, starts on that index, shows a zoomable ImageViewTouch, and that the close
 * button finishes the activity.
 */
package com.vallezo.bouches.du.rhone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.vallezo.bouches.du.rhone.activity.GalleryImage;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryTest extends AppTestCase {

	@Test
	public void pagerOpensAtTheIndexWithOneZoomablePhotoEachAndCloses() throws Exception {
		Intent intent = new Intent().putExtra("photos", new ArrayList<String>(Arrays.asList(
				"http://api.sample.example/static/photo_1_1.png", "http://api.sample.example/static/photo_1_2.png")))
				.putExtra("index", 1);
		Activity activity = Robolectric.buildActivity(GalleryImage.class, intent).setup().get();
		// Runs the main looper for 100 ms so the pager applies the index and creates its pages
		// before they are read.
		Launch.idle(100);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// findViewById on the pager searches its loaded pages, so this checks that page images are
		// ImageViewTouch.
		assertTrue(pager.findViewById(R.id.imageView) instanceof ImageViewTouch);
		activity.findViewById(R.id.buttonClose).performClick();
		assertTrue(activity.isFinishing());
	}
}
