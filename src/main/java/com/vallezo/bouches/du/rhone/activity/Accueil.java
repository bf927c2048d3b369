/*
 * Home screen: one FragmentAccueil card per selection restaurant in a pager with a circle
 * indicator, and buttons to the restaurants, the events and the map around the user.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.adapter.GalleryAdapter;
import com.vallezo.bouches.du.rhone.fragment.FragmentAccueil;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each click listener and the menu handler read the context field set in onCreate, so onCreate
 * must run before any button or menu item can be used.
 */
public class Accueil extends SherlockFragmentActivity {

	/**
	 * Holds this activity; the anonymous listeners and the favourites branch use it to build their
	 * intents.
	 */
	private Context context;
	/**
	 * Reassigned on every favourites tap and closed in that same branch, so no database stays open
	 * between taps.
	 */
	private FavoryDAO dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accueil);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
		context = this;

		// Builds one fragment for each value of Listes.getSelections(), in that map's iteration
		// order. Each fragment receives its Restaurant serialized under "restaurant", which works
		// because Element is Serializable. An empty map gives a pager with no pages.
		List<Fragment> fragments = new ArrayList<Fragment>();
		for (Restaurant restaurant : Listes.getSelections().values()) {
			Bundle extras = new Bundle();
			extras.putSerializable("restaurant", restaurant);
			fragments.add(SherlockFragment.instantiate(context, FragmentAccueil.class.getName(), extras));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new GalleryAdapter(getSupportFragmentManager(), fragments));
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// The indicator reads its page count from the pager, so the adapter is set before the
		// pager is bound.
		indicator.setViewPager(pager);

		open(R.id.buttonRestaurants, Restaurants.class);
		open(R.id.buttonEvents, ListEvent.class);
		open(R.id.buttonAroundMe, AroundMe.class);
	}

	/**
	 * Wires a button to start the given activity class with no extras. The class is final so the
	 * anonymous listener can capture it.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(context, screen));
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The activityStart and activityStop calls in onStart and onStop keep the analytics
		// session paired with the visible lifetime.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_info:
			Intent i = new Intent(context, InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		case R.id.menu_favory:
			// Copies the text of each stored FavoryModel (a restaurant identifier) into a plain
			// list before the DAO is closed. The list then travels as "currentRestaurant" together
			// with isFav set to 1.
			ArrayList<String> currentRestaurant = new ArrayList<String>();
			dao = new FavoryDAO(context);
			for (FavoryModel fav : dao.getFavories()) {
				currentRestaurant.add(fav.getText());
			}
			dao.close();
			Intent j = new Intent(context, ListRestaurant.class);
			j.putStringArrayListExtra("currentRestaurant", currentRestaurant);
			j.putExtra("isFav", 1);
			context.startActivity(j);
			break;
		case R.id.menu_facebook:
			Utils.openWebURL(Controller.getURLFacebook(), context);
			break;
		}
		// Every branch, handled or not, falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		return super.onCreateOptionsMenu(menu);
	}
}
