package com.vallezo.bouches.du.rhone.models;

/**
 * One stored favourite: its row id and the restaurant identifier it holds.
 */
public class FavoryModel {

	private int id;
	private String text;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
