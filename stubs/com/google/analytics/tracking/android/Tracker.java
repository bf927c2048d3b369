/*
 * Plain stand-in for Google Analytics (com.google.analytics.tracking.android), an analytics
 * service that is not rebuilt: it only logs the views the app reports.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendView(String view) {
		Log.d("Tracker", "view " + view);
	}
}
