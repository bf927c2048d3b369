/*
 * Shows the restaurants whose identifiers come in the "currentRestaurant" extra, looked up through
 * Listes.findRestaurantById, and opens DetailRestaurant for a tapped row. When started with isFav
 * 1, it works as the favorites list: onResume swaps the banner and rebuilds the list from
 * FavoryDAO each time the screen returns to the front. In that mode the favorites menu item closes
 * the screen; in normal mode it starts a new ListRestaurant in favorites mode.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.adapter.ListRestaurantAdapter;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ListRestaurant extends SherlockListActivity {

	private Context context;
	private List<Restaurant> currentRestaurant;
	private FavoryDAO dao;
	/**
	 * 0 for an ordinary list, 1 for favorites mode; stays 0 when the intent has no "isFav".
	 */
	private Integer fav;
	private ImageView banner;
	private ArrayList<String> restaurantIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_restaurant);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
		context = this;
		// Starting intents must carry extras; the favorites launches in these screens put both
		// "currentRestaurant" and "isFav".
		Bundle extra = getIntent().getExtras();
		restaurantIds = (ArrayList<String>)extra.get("currentRestaurant");
		fav = 0;
		currentRestaurant = Listes.findRestaurantById(restaurantIds);
		if(extra.get("isFav")!=null) {
			fav = (Integer)extra.get("isFav");
		}
		setListAdapter(new ListRestaurantAdapter(context, currentRestaurant));
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so in favorites mode the list from the extra is
		// replaced at once by a fresh read of the stored favorites. Coming back to the screen then
		// shows the favorites as they are stored now.
		if(fav==1) {
			banner = (ImageView)findViewById(R.id.imageView1); 
			banner.setImageResource(R.drawable.restaurantbannerfavory);
			ArrayList<String> reloadRestaurant = new ArrayList<String>();
			dao = new FavoryDAO(context);
			for(FavoryModel favo : dao.getFavories()) {
				reloadRestaurant.add(favo.getText());
			}
			dao.close();
			currentRestaurant = Listes.findRestaurantById(reloadRestaurant);
			setListAdapter(new ListRestaurantAdapter(context, currentRestaurant));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: 
			finish();
			break;
		case R.id.menu_favory: 
			// In favorites mode this screen already shows the favorites, so the item just closes
			// it instead of stacking another copy.
			if(fav == 0) {
				ArrayList<String> currentRestaurant = new ArrayList<String>();
				dao = new FavoryDAO(context);
				for(FavoryModel fav : dao.getFavories()) {
					currentRestaurant.add(fav.getText());
				}
				dao.close();
				Intent j = new Intent(context, ListRestaurant.class);
				j.putStringArrayListExtra("currentRestaurant", currentRestaurant);
				j.putExtra("isFav", 1);
				context.startActivity(j);
			} else {
				finish();
			}
			break;
		case R.id.menu_facebook:
			Utils.openWebURL(Controller.getURLFacebook(), context);
			break;
		case R.id.menu_info:
			Intent i = new Intent(context, InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(context, DetailRestaurant.class);
		// currentRestaurant is always the list last given to the adapter, so positions still match
		// rows after onResume reloads it.
		i.putExtra("restaurant", currentRestaurant.get(position).getIdentifiant());
		context.startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

}
