/*
 * Adds price, category, start and end dates and two date strings to Element. Ordering looks at the
 * start date only, so sorting events puts the earliest start first and ignores the end date.
 */
package com.vallezo.bouches.du.rhone.models;

import java.util.Date;

/**
 * Event entry; events sort by their start date.
 */
public class Evenement extends Element implements Comparable<Evenement> {

	private static final long serialVersionUID = 1L;
	private String price;
	private String category;
	private Date startDate;
	private Date endDate;
	private String string_date;
	private String dateStr;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getString_date() {
		return string_date;
	}

	public void setString_date(String string_date) {
		this.string_date = string_date;
	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	@Override
	public int compareTo(Evenement another) {
		// Uses Date.compareTo on both start dates, so both events need a start date set before
		// they are sorted.
		return startDate.compareTo(another.startDate);
	}
}
