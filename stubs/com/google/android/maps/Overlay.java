/*
 * Plain stand-in for Google Maps v1 (com.google.android.maps), a map renderer that is not rebuilt:
 * a layer drawn over the map; a tap reaches it with the point tapped.
 */
package com.google.android.maps;

public abstract class Overlay {

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
