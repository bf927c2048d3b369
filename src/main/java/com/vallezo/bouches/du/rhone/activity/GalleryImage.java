/*
 * Shows a restaurant's photos in a swipeable pager. It reads the "photos" list and a starting
 * "index" from the intent, wraps each photo URL in a FragmentGallery, and passes them to a
 * GalleryAdapter behind a ViewPager with a circle page indicator.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragment;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.adapter.GalleryAdapter;
import com.vallezo.bouches.du.rhone.fragment.FragmentGallery;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GalleryImage extends FragmentActivity {

	private GalleryAdapter adapter;
	private Context context;
	private Button buttonClose;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_image);
		context = this;
		List<String> photos = null;
		// -1 means no start page was requested. When extras exist but hold no "index", getInt
		// returns 0, and the pager still opens on the first page.
		int index = -1;
		
		Bundle extras = getIntent().getExtras();
		
		if(extras != null) {
			photos = (ArrayList<String>) extras.get("photos");
			index = extras.getInt("index");
		}
		
		buttonClose = (Button) findViewById(R.id.buttonClose);
		
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		// With no photos, the adapter gets an empty list and the pager shows nothing.
		if (photos != null && !photos.equals("")) {
			for (String str : photos) {
				addFragment(str, fragments);
			}
		}
		adapter = new GalleryAdapter(getSupportFragmentManager(), fragments);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(adapter);
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Both the pager and the indicator are moved so the dots match the page shown.
		if(index != -1) {
			pager.setCurrentItem(index);
			indicator.setCurrentItem(index);
		}
	}

	private void addFragment(String photo, List<Fragment> fragments) {
		Bundle extras = new Bundle();
		extras.putString("photo", photo);
		// Each fragment receives its URL in its arguments under the key "photo".
		fragments.add(SherlockFragment.instantiate(context, FragmentGallery.class.getName(), extras));
	}
}
