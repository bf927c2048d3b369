/*
 * Keeps the restaurant's identifier, name, cooking and telephone next to the point, title and
 * snippet that OverlayItem holds. All are set once in the constructor and only read afterwards;
 * the map test finds markers by their identifier.
 */
package com.vallezo.bouches.du.rhone.models;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * Map marker carrying the restaurant shown in its popup.
 */
public class POItem extends OverlayItem {

	private String identifiant;
	private String name;
	private String cooking;
	private String telephone;

	public POItem(GeoPoint point, String title, String snippet, String identifiant, String name,
			String cooking, String telephone) {
		super(point, title, snippet);
		this.identifiant = identifiant;
		this.name = name;
		this.cooking = cooking;
		this.telephone = telephone;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public String getName() {
		return name;
	}

	public String getCooking() {
		return cooking;
	}

	public String getTelephone() {
		return telephone;
	}
}
