/*
 * Keeps a map overlay with one marker per restaurant plus one for the user's position. The
 * constructor starts Geolocalisation; each location callback re-adds the position marker and
 * recomputes restaurant distances through Listes. insertPoiList replaces every marker. Tapping a
 * restaurant marker switches its icon to the selected one, shows a POIView popup in the map's
 * RelativeLayout parent and can centre the map on it. Tapping elsewhere hides the popup.
 */
package com.vallezo.bouches.du.rhone.models;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Callback;
import com.smartapp.utils.Geolocalisation;

import java.util.ArrayList;
import java.util.List;

public class POILayer<Item extends OverlayItem> extends ItemizedOverlay<POItem> {

	/**
	 * Backs createItem and size; each change is followed by populate() so the overlay re-reads it.
	 */
	private ArrayList<POItem> mOverlays = new ArrayList<POItem>();
	private Context context;
	/**
	 * While true, every tap animates the map to the tapped item, the position marker included.
	 */
	private boolean snapToCenter = true;
	/**
	 * The single position marker now shown, remembered so the next insert removes it before adding
	 * the new one.
	 */
	private POItem locationItem = null;
	private POItem currentFocusedItem;
	private MapView mapView;
	private RelativeLayout mapParentView;
	private POIView<Item> poiView;
	private MapController mapController;
	private Geolocalisation geoLoc;
	private static final String MY_POSITION = "myPosition";

	/**
	 * The map's parent must be a RelativeLayout or the cast throws; the popup is attached to that
	 * parent.
	 */
	public POILayer(Context context, Drawable marker, MapView mapView) {
		super(boundCenterBottom(marker));
		this.context = context;
		this.mapView = mapView;
		this.mapParentView = (RelativeLayout) this.mapView.getParent();
		this.mapController = this.mapView.getController();
		geoLoc = new Geolocalisation(context, 10L, 10.0F, false, false);
		geoLoc.setCallback(new Callback() {
			@Override
			public void run(Object result) {
				insertMyLocationMarker();
				Listes.computeDistanceFromUserLocation(geoLoc.getLocation());
			}
		});
		geoLoc.findLocalisation(context);
	}

	@Override
	protected POItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	public void addOverlay(POItem overlay) {
		mOverlays.add(overlay);
		populate();
	}

	public void removeOverlay(POItem overlay) {
		mOverlays.remove(overlay);
		populate();
	}

	public void insertPoiList(List<Restaurant> list) {
		// Clearing also drops the position marker, which is re-added at the end from the last
		// known location.
		mOverlays.clear();
		populate();

		for (Restaurant current : list) {
			// GeoPoint takes microdegrees: a latitude of 43.5 becomes 43500000 after multiplying
			// by 1E6 and truncating to int.
			GeoPoint point = new GeoPoint(
					(int) (current.getLatitude() * 1E6),
					(int) (current.getLongitude() * 1E6));
			// Restaurants get an empty title; only the position marker's "myPosition" title is
			// what onTap checks to tell it apart.
			POItem overlayitem = new POItem(point, "", "",
					current.getIdentifiant(), current.getName(),
					current.getCooking(), current.getPhone());
			addOverlay(overlayitem);
		}
		// Insertion de la position courante
		insertMyLocationMarker();
	}

	private void insertMyLocationMarker() {
		// Does nothing until Geolocalisation has a location.
		if (geoLoc.getLocation() != null) {
			GeoPoint geoPosition = new GeoPoint(
					(int) (geoLoc.getLocation().getLatitude() * 1E6),
					(int) (geoLoc.getLocation().getLongitude() * 1E6));
			POItem position = new POItem(geoPosition, MY_POSITION, "", null,
					null, null, null);

			// Listes.isFrench chooses between the two position-marker drawables.
			if (Listes.isFrench) {
				position.setMarker(boundCenterBottom(context.getResources()
						.getDrawable(R.drawable.marker_position)));
			} else {
				position.setMarker(boundCenterBottom(context.getResources()
						.getDrawable(R.drawable.marker_position_en)));
			}

			if (locationItem != null)
				removeOverlay(locationItem);

			addOverlay(position);
			locationItem = position;
		}
	}

	@Override
	protected boolean onTap(int index) {
		// Tapping a restaurant with nothing focused, or tapping a different item than the focused
		// one, opens that item's popup; tapping the focused item again changes nothing, and the
		// position marker never opens a popup.
		if (currentFocusedItem == null) {// Première sélection
			if (!createItem(index).getTitle().equals(MY_POSITION))
				displayInfoMarker(index);
		} else {
			if (mOverlays.indexOf(currentFocusedItem) == index) {
			} else {
				if (!createItem(index).getTitle().equals(MY_POSITION))
					displayInfoMarker(index);
			}
		}
		if (snapToCenter)
			mapController.animateTo(createItem(index).getPoint());

		return false;
	}

	private void displayInfoMarker(int index) {
		// The item that had focus goes back to the normal icon before the new one gets the
		// selected icon.
		if (currentFocusedItem != null) {
			currentFocusedItem.setMarker(boundCenterBottom(context
					.getResources().getDrawable(R.drawable.marker_restaurant)));
		}

		currentFocusedItem = createItem(index);
		currentFocusedItem
				.setMarker(boundCenterBottom(context.getResources().getDrawable(
						R.drawable.marker_restaurant_selected)));
		createAndDisplayOverlay();
	}

	/**
	 * The popup is hidden and focus cleared before super handles the tap, which calls onTap(int)
	 * when a marker was hit.
	 */
	@Override
	public boolean onTap(GeoPoint point, MapView map) {
		if (poiView != null) {
			hideMarker();
		}
		return super.onTap(point, map);
	}

	// A faire surcharger pour styliser
	protected POIView<Item> createMarkerOverlayView() {
		POIView<Item> markerView = new POIView<Item>(mapView.getContext());
		return markerView;
	}

	private void createAndDisplayOverlay() {
		// The popup view is built on first use and then reused for every later selection.
		if (poiView == null) {
			poiView = createMarkerOverlayView();
		}
		List<Overlay> mapOverlays = mapView.getOverlays();
		// Popups of other POILayer overlays on the same map are closed so that only one shows at a
		// time.
		if (mapOverlays.size() > 1) {
			hideOtherMarkers(mapOverlays);
		}

		if (currentFocusedItem != null
				&& !currentFocusedItem.getTitle().equals(MY_POSITION)) {
			poiView.setData(currentFocusedItem);
		}
		poiView.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Removing first lets the same popup be added again without it already having a parent,
		// which addView rejects.
		mapParentView.removeView(poiView);
		mapParentView.addView(poiView, params);
	}

	/**
	 * Public so other layers can close this layer's popup; it restores the focused item's normal
	 * icon and clears focus.
	 */
	public void hideMarker() {
		if (poiView != null)
			poiView.setVisibility(View.GONE);

		if (currentFocusedItem != null) {
			currentFocusedItem.setMarker(boundCenterBottom(context
					.getResources().getDrawable(R.drawable.marker_restaurant)));
		}

		currentFocusedItem = null;
	}

	private void hideOtherMarkers(List<Overlay> overlays) {
		for (Overlay overlay : overlays) {
			if (overlay instanceof POILayer && overlay != this) {
				@SuppressWarnings("unchecked")
				POILayer<Item> markerOverlay = (POILayer<Item>) overlay;
				markerOverlay.hideMarker();
			}
		}
	}
}
