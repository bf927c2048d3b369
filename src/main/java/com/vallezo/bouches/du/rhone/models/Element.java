/*
 * Getters and setters for what restaurants and events share. The coordinates are kept as the
 * strings passed to setLocation and are parsed every time they are read, so the numeric getters
 * and getLocation fail if a string is not a number.
 */
package com.vallezo.bouches.du.rhone.models;

import android.location.Location;

import java.io.Serializable;

/**
 * What restaurants and events share; the position is kept as the two numbers, since Location is
 * not Serializable.
 */
public class Element implements Serializable {

	private static final long serialVersionUID = 1L;
	private String identifiant;
	protected String name;
	private String address;
	private String city;
	private String phone;
	private String description;
	private String latitude;
	private String longitude;

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLocation(String latitude, String longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * 0 when no position was set.
	 */
	public double getLatitude() {
		// For example, "43.2951" gives 43.2951 and null gives 0. A non-numeric string makes
		// Double.parseDouble throw NumberFormatException.
		return latitude == null ? 0 : Double.parseDouble(latitude);
	}

	public double getLongitude() {
		return longitude == null ? 0 : Double.parseDouble(longitude);
	}

	public Location getLocation() {
		// The Location is built with an empty provider name. Without a position it points at 0,0.
		Location location = new Location("");
		location.setLatitude(getLatitude());
		location.setLongitude(getLongitude());
		return location;
	}
}
