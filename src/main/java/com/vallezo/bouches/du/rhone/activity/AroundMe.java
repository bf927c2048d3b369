/*
 * Map of the restaurants around the user: once Geolocalisation knows where the user is, POITask
 * computes the distances and hands the restaurants back to postTaskPoi, which puts them on a
 * POILayer over the map.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.location.Location;
import android.os.Bundle;

import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.asyncTask.POITask;
import com.vallezo.bouches.du.rhone.models.POILayer;
import com.vallezo.bouches.du.rhone.models.POItem;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.smartapp.utils.Callback;
import com.smartapp.utils.Geolocalisation;

import java.util.List;

public class AroundMe extends MapActivity {

	private MapView mapView;
	private Geolocalisation geo;
	private boolean searched = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_around_me);
		mapView = (MapView) findViewById(R.id.mapView);

		geo = new Geolocalisation(this);
		geo.setCallback(new Callback() {
			@Override
			public void run(Object result) {
				search((Location) result);
			}
		});
		geo.findLocalisation(this);
		search(geo.getLocation());
	}

	/** Runs the search once, with the first location known. */
	private void search(Location location) {
		if (location != null && !searched) {
			searched = true;
			new POITask().execute(this, location);
		}
	}

	public void postTaskPoi(List<Restaurant> result) {
		POILayer<POItem> layer = new POILayer<POItem>(this, getResources().getDrawable(R.drawable.marker_restaurant), mapView);
		layer.insertPoiList(result);
		mapView.getOverlays().add(layer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		geo.close();
	}
}
