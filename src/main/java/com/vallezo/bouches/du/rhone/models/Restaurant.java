/*
 * Holds a restaurant's details on top of Element's name: images, distance, price category, cooking
 * type, website, likes, photo and thumb lists, label, minimum price, closing day and other info,
 * all through plain accessors. It travels between screens as a Serializable extra, prints as its
 * name and sorts by name.
 */
package com.vallezo.bouches.du.rhone.models;

import java.util.ArrayList;

public class Restaurant extends Element implements Comparable<Restaurant>{

	/**
	 * A fixed id keeps serialized restaurants readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2093858310671374545L;
	private String thumb;
	private String selectionImage;
	/**
	 * Boxed, so it stays null until a distance is set from the user location.
	 */
	private Float distance;
	private String priceCategory;
	private String cooking;
	private String webSite;
	private ArrayList<String> thumbs;
	
	private String label;
	private String min_price;
	private String closing_day;
	private String otherInfo;
	
	private int likes;
	private ArrayList<String> photos;
	
	/**
	 * The lists are stored and returned by reference, so edits through either side are shared.
	 */
	public ArrayList<String> getThumbs() {
		return thumbs;
	}

	public void setThumbs(ArrayList<String> thumbs) {
		this.thumbs = thumbs;
	}
	
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getMin_price() {
		return min_price;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	
	public String getClosing_day() {
		return closing_day;
	}

	public void setClosing_day(String closing_day) {
		this.closing_day = closing_day;
	}
	
	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public Float getDistance() {
		return distance;
	}

	public void setDistance(Float distance) {
		this.distance = distance;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}

	public String getPriceCategory() {
		return priceCategory;
	}

	public void setPriceCategory(String priceCategory) {
		this.priceCategory = priceCategory;
	}

	public String getCooking() {
		return cooking;
	}

	public void setCooking(String cooking) {
		this.cooking = cooking;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getWebSite() {
		return webSite;
	}

	@Override
	public String toString() {
		// Adapters that rely on toString therefore display the restaurant's name.
		return name;
	}
	
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSelectionImage() {
		return selectionImage;
	}

	public void setSelectionImage(String selectionImage) {
		this.selectionImage = selectionImage;
	}
	
	@Override
	public int compareTo(Restaurant another) {
		// Both names must be non-null; String ordering is case-sensitive, so "Zinc" sorts before
		// "bistro" because 'Z' (90) is less than 'b' (98).
		return this.name.compareTo(another.name);
	}
}
