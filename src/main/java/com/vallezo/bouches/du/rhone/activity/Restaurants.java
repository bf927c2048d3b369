/*
 * Shows restaurants grouped under headings, with five side buttons to pick the grouping: city,
 * cuisine, price, distance around the user, or a free-text search. Each button resets the icons
 * and moves the indicator through setSelected. It then replaces the shared map hash (heading to
 * restaurants keyed by identifier) and the sort flag, and calls setList, which rebuilds array from
 * the map keys and installs the adapter. A row tap resolves its heading through array, then
 * through hash, and opens ListRestaurant with the sorted identifiers. The user location arrives
 * asynchronously from Geolocalisation and is used only by the distance mode.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.vallezo.bouches.du.rhone.utils.Listes;
import com.smartapp.utils.Callback;
import com.smartapp.utils.Geolocalisation;
import com.smartapp.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Restaurants extends SherlockListActivity {

	private Context context;
	/**
	 * Heading text mapped to the restaurants under it, keyed by identifier; every mode replaces it
	 * wholesale, and setList and onListItemClick both read it.
	 */
	private Map<String,HashMap<String,Restaurant>> hash;
	private ListView list;
	private List<ImageView> iconIndicators;
	/**
	 * Headings in displayed order; a list row position indexes this list, so it must be rebuilt by
	 * setList whenever hash changes.
	 */
	private List<String> array;
	private ImageView buttonVilles, buttonCuisines, buttonPrix, buttonAutour, buttonSearch;
	private EditText editTextSearch;
	/**
	 * Stays null until the geolocation callback fires; the around button refuses to run without
	 * it.
	 */
	private Location location;
	/**
	 * When true, setList sorts headings alphabetically; only the city mode sets it.
	 */
	private boolean sort;
	private Geolocalisation geo;
	private ArrayList<String> currentRestaurant;
	private FavoryDAO dao;
	private LinearLayout searchZone;
	private TextView textViewSearch;

	/**
	 * Indices into iconIndicators, one per side button in order; setSelected relies on them being
	 * 0 to 4.
	 */
	private static final Integer MENU_CITY = 0, MENU_COOK = 1, MENU_PRICE = 2, MENU_AROUND = 3, MENU_SEARCH = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_restaurants);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
		context = this;

		geo = new Geolocalisation(context);
		
		// The result handed to the callback is cast to Location and stored for the around mode.
		geo.setCallback(new Callback() {
			
			@Override
			public void run(Object result) {
				Restaurants.this.location = (Location) result;
			}
		});
		
		// Five indicators whose positions match the MENU_ constants.
		iconIndicators = new ArrayList<ImageView>(5);
		iconIndicators.add((ImageView) findViewById(R.id.iconIndicator1));
		iconIndicators.add((ImageView) findViewById(R.id.iconIndicator2));
		iconIndicators.add((ImageView) findViewById(R.id.iconIndicator3));
		iconIndicators.add((ImageView) findViewById(R.id.iconIndicator4));
		iconIndicators.add((ImageView) findViewById(R.id.iconIndicator5));
		searchZone = (LinearLayout) findViewById(R.id.searchZone);
		list = (ListView) findViewById(android.R.id.list);
		editTextSearch = (EditText) findViewById(R.id.editTextSearch);
		textViewSearch = (TextView) findViewById(R.id.textViewSearch);
		
		//Loading the MostraOne bold font
		Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF"); 
		textViewSearch.setTypeface(type);
		editTextSearch.setTypeface(type);
		
		editTextSearch.setHintTextColor(Color.argb(76, 110, 110, 110));
		
		editTextSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Every keystroke rebuilds the results from the full restaurant list, so no
				// previous result is reused.
				Map<String,Restaurant> listRestaurants = Listes.getRestaurants(context); // All the restaurants
				Map<String,HashMap<String,Restaurant>> searchList = new HashMap<String, HashMap<String,Restaurant>>();
				String searchSequence = s.toString().toLowerCase(); // The text typed
				// Empty text leaves searchList empty, so clearing the field clears the list.
				if (searchSequence.length() > 0) {

					for (String key : listRestaurants.keySet()) {
						Restaurant r = listRestaurants.get(key);
						
						// Name and address are split on single spaces. Each word containing the
						// typed text becomes an uppercase heading. Example: typing "mar" with name
						// "Le Marin" and address "3 rue Mars" gives headings "MARIN" and "MARS",
						// and the restaurant appears under both.
						String[] name = r.getName().toLowerCase().split(" ");
						String[] adresse = r.getAddress().toLowerCase().split(" ");
						for (String word : name) {
							if (word.contains(searchSequence)) {
								HashMap<String,Restaurant> currentSearchList = searchList.get(word.toUpperCase());
								if (currentSearchList == null) {
									currentSearchList = new HashMap<String, Restaurant>();
								}
								// Keying by identifier means a restaurant whose name or address
								// repeats the same word is listed once under that heading.
								currentSearchList.put(r.getIdentifiant(), r);
								searchList.put(word.toUpperCase(), currentSearchList);
							}
						}
						for (String word : adresse) {
							if (word.contains(searchSequence)) {
								HashMap<String,Restaurant> currentSearchList = searchList.get(word.toUpperCase());
								if (currentSearchList == null) {
									currentSearchList = new HashMap<String, Restaurant>();
								}
								currentSearchList.put(r.getIdentifiant(), r);
								searchList.put(word.toUpperCase(), currentSearchList);
							}
						}
					}
				}
				hash = searchList;
				setList();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Clearing the text on focus loss fires onTextChanged with empty text, which empties the
		// result list.
		editTextSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					hideKeyboard();
					editTextSearch.setText("");
				}
			}
		});
		
		// Initial state matches a tap on the city button, with sorted headings.
		setSelected(MENU_CITY);
		hash = Listes.getVilles();
		sort = true;
		setList();
		
		EasyTracker.getInstance().setContext(context);
		
		
		buttonVilles = (ImageView) findViewById(R.id.button1);
		if (Listes.isFrench) {
			buttonVilles.setImageResource(R.drawable.icon1_fill);
		} else {
			buttonVilles.setImageResource(R.drawable.icon1_fill_en);
		}
		buttonVilles.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().sendView("android_ville");
				resetButtons();
				if (Listes.isFrench) {
					buttonVilles.setImageResource(R.drawable.icon1_fill);	
				} else {
					buttonVilles.setImageResource(R.drawable.icon1_fill_en);	
				}
				setSelected(MENU_CITY);
				hash = Listes.getVilles();
				sort = true;
				setList();
			}
		});
		
		buttonCuisines = (ImageView) findViewById(R.id.button2);
		buttonCuisines.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().sendView("android_cuisine");
				resetButtons();
				buttonCuisines.setImageResource(R.drawable.icon2_fill);
				setSelected(MENU_COOK);
				hash = Listes.getCuisines();
				sort = false;
				setList();
			}
		});
		
		buttonPrix = (ImageView) findViewById(R.id.button3);
		buttonPrix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().sendView("android_prix");
				resetButtons();
				if (Listes.isFrench) {
					buttonPrix.setImageResource(R.drawable.icon3_fill);	
				} else {
					buttonPrix.setImageResource(R.drawable.icon3_fill_en);	
				}
				setSelected(MENU_PRICE);
				hash = Listes.getPrix();
				sort = false;
				setList();
			}
		});
		
		buttonAutour = (ImageView) findViewById(R.id.button4);
		buttonAutour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().sendView("android_autourdemoiliste");
				resetButtons();
				if (Listes.isFrench) {
					buttonAutour.setImageResource(R.drawable.icon4_fill);	
				} else {
					buttonAutour.setImageResource(R.drawable.icon4_fill_en);	
				}
				// Without a fix the dialog is shown and setSelected and setList are skipped, so
				// the previous list and indicator stay on screen.
				if (location == null) {
					new AlertDialog.Builder(context)
					.setTitle("Attention")
					.setMessage(R.string.internet_need)
					.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							closeContextMenu();
						}
					})
					.show();
				} else {
					setSelected(MENU_AROUND);
					// Positions outside the bounding box get an empty list. Inside it, distances
					// are computed first, because Listes.getDistance groups by them.
					if (isLocationInArea()) {
						Listes.computeDistanceFromUserLocation(location);
						hash = Listes.getDistance();
						sort = false;
					} else {
						hash = new HashMap<String, HashMap<String,Restaurant>>();
					}
					
					setList();
				}
			}
		});
		
		buttonSearch = (ImageView) findViewById(R.id.button5);
		buttonSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EasyTracker.getTracker().sendView("android_recherche");
				resetButtons();
				if (Listes.isFrench) {
					buttonSearch.setImageResource(R.drawable.icon5_fill);	
				} else {
					buttonSearch.setImageResource(R.drawable.icon5_fill_en);	
				}
				setSelected(MENU_SEARCH);
				// Search mode starts with no headings until text is typed.
				hash = new HashMap<String, HashMap<String,Restaurant>>();
				sort = false;
				setList();
			}
		});
		
		// Applies the starting highlight to the city button after the other icons are reset.
		resetButtons();
		if (Listes.isFrench) {
			buttonVilles.setImageResource(R.drawable.icon1_fill);	
		} else {
			buttonVilles.setImageResource(R.drawable.icon1_fill_en);	
		}
		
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
	
	/**
	 * Puts every button back to its unselected icon for the current language; the cuisine icon has
	 * a single variant for both languages.
	 */
	private void resetButtons() {
		
		if (Listes.isFrench) {
			buttonVilles.setImageResource(R.drawable.icon1_blank);
			buttonCuisines.setImageResource(R.drawable.icon2_blank);
			buttonPrix.setImageResource(R.drawable.icon3_blank);
			buttonAutour.setImageResource(R.drawable.icon4_blank);
			buttonSearch.setImageResource(R.drawable.icon5_blank);
		} else {
			buttonVilles.setImageResource(R.drawable.icon1_blank_en);
			buttonCuisines.setImageResource(R.drawable.icon2_blank);
			buttonPrix.setImageResource(R.drawable.icon3_blank_en);
			buttonAutour.setImageResource(R.drawable.icon4_blank_en);
			buttonSearch.setImageResource(R.drawable.icon5_blank_en);	
		}
	}
	
	/**
	 * Hides the soft keyboard attached to the search field's window.
	 */
	private void hideKeyboard() {   
	    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    in.hideSoftInputFromWindow(editTextSearch.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		currentRestaurant = new ArrayList<String>();
		
		// The row position selects a heading through array, and hash supplies its restaurants.
		// They are sorted by Restaurant's natural ordering, and their identifiers are passed on in
		// that order.
		List<Restaurant> restaurants = new ArrayList<Restaurant>(hash.get(array.get(position)).values());
		Collections.sort(restaurants);
		for (Restaurant r : restaurants) {
			currentRestaurant.add(r.getIdentifiant());
		}
		
		Intent i = new Intent(context, ListRestaurant.class);
		i.putStringArrayListExtra("currentRestaurant", currentRestaurant);
		context.startActivity(i);
	}
	
	/**
	 * Inclusive rectangle in degrees of latitude and longitude; it reads location, so callers must
	 * ensure it is not null.
	 */
	private boolean isLocationInArea() {
		double latitudeMin = 42.974511;
		double latitudeMax = 44.604157;

		double longitudeMin = 4.405106;
		double longitudeMax = 6.649063;
		
		return location.getLatitude() >= latitudeMin && location.getLatitude() <= latitudeMax && location.getLongitude() >= longitudeMin && location.getLongitude() <= longitudeMax;
	}
	
	private void setList() {

		Iterator<String> i = hash.keySet().iterator();
		
		while (i.hasNext()) {
			if (hash.get(i.next()).values().equals("")) {
				i.remove();
			}
		}
		// Unsorted modes show headings in the map's own iteration order.
		array = new ArrayList<String>(hash.keySet());
		if (sort) {
			Collections.sort(array);
		}
		this.setListAdapter(new ArrayAdapter<String>(context, R.layout.textview_list_restaurants, array));
		
	}

	/**
	 * Shows only the indicator at selectedIndex, so an index outside 0 to 4 throws. In search mode
	 * the search zone is shown and the list is placed below it. Otherwise the zone is removed and
	 * the list aligns to the top. The list always sits right of buttonGroup.
	 */
	private void setSelected(int selectedIndex) {

		for (ImageView view : iconIndicators) {
			view.setVisibility(View.INVISIBLE);
		}
		
		iconIndicators.get(selectedIndex).setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (selectedIndex == MENU_SEARCH) {
			searchZone.setVisibility(View.VISIBLE);
			p.addRule(RelativeLayout.BELOW, R.id.searchZone);
			list.setLayoutParams(p);
		} else {
			searchZone.setVisibility(View.GONE);
			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
		p.addRule(RelativeLayout.ALIGN_RIGHT);
		p.addRule(RelativeLayout.RIGHT_OF, R.id.buttonGroup);
		list.setLayoutParams(p);
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every case falls through to the superclass call after its own action.
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;
		case R.id.menu_info:
			Intent i = new Intent(context, InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		case R.id.menu_favory:
			// Favorites are read from FavoryDAO and each model's text is passed as a restaurant
			// identifier. The DAO is closed before launching, and isFav is set to 1.
			ArrayList<String> currentRestaurant = new ArrayList<String>();
			dao = new FavoryDAO(context);
			for (FavoryModel fav : dao.getFavories()) {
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
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops geolocation when the screen leaves the foreground, until onResume starts it again;
		// geo is checked because onPause may follow a partial onCreate.
		if (geo != null) {
			geo.close();
		}
	};

	/**
	 * Starts geolocation each time the screen comes to the front, the first time included.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		geo.findLocalisation(context);
	}
}
