/*
 * Plain stand-in for Google Maps v1 (com.google.android.maps), a map renderer that is not rebuilt:
 * keeps the point the map is moved to.
 */
package com.google.android.maps;

public class MapController {

	private GeoPoint center;

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
