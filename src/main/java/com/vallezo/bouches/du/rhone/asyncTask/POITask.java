/*
 * Works off the UI thread to update each restaurant's distance from a given Location and to
 * collect the nearby restaurants through Listes. The resulting list is then handed to the AroundMe
 * activity on the UI thread in onPostExecute.
 */
package com.vallezo.bouches.du.rhone.asyncTask;

import android.location.Location;
import android.os.AsyncTask;

import com.vallezo.bouches.du.rhone.activity.AroundMe;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Listes;

import java.util.List;

public class POITask extends AsyncTask<Object, Void, List<Restaurant>> {

	AroundMe activity;
	
	@Override
	protected List<Restaurant> doInBackground(Object... params) {
		// The params must be, in order, the AroundMe activity and a Location; the activity is kept
		// so that onPostExecute can reach it.
		activity = (AroundMe) params[0];		
		Listes.computeDistanceFromUserLocation((Location)params[1]);
		return Listes.findAroundMe();
	}
	
	@Override
	protected void onPostExecute(List<Restaurant> result) {
		// Hand the results back to the activity for display
		activity.postTaskPoi(result);
		super.onPostExecute(result);
	}

}
