/*
 * Lists events from Listes.findEvent, sorted by Evenement's natural ordering, and opens
 * DetailEvent for the tapped row. If no list is returned, an error dialog appears instead, and its
 * Ok button closes the screen. Menu items open the favorites list, the Facebook page or the
 * information web view.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.adapter.ListEventAdapter;
import com.vallezo.bouches.du.rhone.models.Evenement;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListEvent extends SherlockListActivity {

	private Context context;
	/**
	 * Sorted in place, then shared by the adapter and onListItemClick, so a row position points to
	 * the same event in both.
	 */
	private List<Evenement> currentEvent;
	private FavoryDAO dao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_event);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));

		context = this;
		currentEvent = Listes.findEvent();
		// Only a null result shows the dialog; an empty list is sorted and shown as an empty
		// screen.
		if(currentEvent!=null) {
			Collections.sort(currentEvent);
			setListAdapter(new ListEventAdapter(context, currentEvent));
		} else {
			new AlertDialog.Builder(context)
		        .setTitle("Attention")
		        .setMessage(R.string.probleme_survenu)
		        .setNeutralButton("Ok",
		               new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {
		                	   finish();
		                   }
		               })
		     .show();
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: 
			finish();
			break;
		case R.id.menu_favory: 
			// Reads every stored favorite, keeping its text as a restaurant identifier, and closes
			// the DAO before starting ListRestaurant in favorites mode (isFav 1).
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
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(context, DetailEvent.class);
		// The event's identifier is passed under the extra key "restaurant".
		i.putExtra("restaurant", currentEvent.get(position).getIdentifiant());
		context.startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates menu_accueil, whose item ids are handled in onOptionsItemSelected.
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		return super.onCreateOptionsMenu(menu);
	}
	

}
