/*
 * Shows one restaurant's details. onCreate builds the views and starts a background thread that
 * loads the restaurant for the identifier passed in the intent. That thread then posts message 0
 * to a main-thread Handler, which fills in the texts, the photo strip and the optional paragraphs,
 * then dismisses the progress dialog. The same Handler also handles message 1, which reports the
 * result of a vote held in result. The restaurant field is written by the thread and read by the
 * handler and the button listeners, so those listeners expect loading to have finished. Favorites
 * go through a FavoryDAO that is opened and closed around each use.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.imageLoader.ImageLoader;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.models.Restaurant;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.smartapp.utils.Geolocalisation;
import com.smartapp.utils.Utils;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailRestaurant extends SherlockActivity {

	private TextView ville, titre, categorie;
	private Button telephone, buttonGo, buttonFav;
	private Restaurant restaurant;
	private LinearLayout globalDescription;
	private LinearLayout galleryPhoto;
	private Context context;
	private String idRestaurant;
	private ProgressDialog progress;
	/**
	 * Vote result read by message 1: null means no connection, "0" means the vote failed, and any
	 * other number means success.
	 */
	private String result;
	private Handler handler;
	private HorizontalScrollView contenerGallery;
	/**
	 * Recreated and closed on every use rather than kept open between calls.
	 */
	private FavoryDAO dao;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_restaurant);
		context = this;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));

		ville = (TextView) findViewById(R.id.textViewVille2);
		titre = (TextView) findViewById(R.id.textViewNom);
		categorie = (TextView) findViewById(R.id.textViewCooking);
		telephone = (Button) findViewById(R.id.buttonTelephone);
		buttonGo = (Button) findViewById(R.id.buttonGo);
		buttonFav = (Button) findViewById(R.id.buttonFav);
		globalDescription = (LinearLayout) findViewById(R.id.globalDescription);
		galleryPhoto = (LinearLayout) findViewById(R.id.galleryPhotos);
		contenerGallery = (HorizontalScrollView) findViewById(R.id.conteneurGallery);
		
        // The custom font is loaded from assets and applied only to the name view.
        Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF");
        titre.setTypeface(type);
        

		Bundle extras = getIntent().getExtras();

		if(extras != null) {
			// Without extras, idRestaurant stays null and is passed as is to
			// Controller.findRestaurant.
			idRestaurant = (String) extras.get("restaurant");
		}

		result = "";

		// Shown before the loading thread starts; each handler case dismisses it once its work is
		// done.
		progress = ProgressDialog.show(context, getString(R.string.veuillez_patienter), getString(R.string.chargement));

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				//on regarde si le restaurant est dans les favories
				dao = new FavoryDAO(context);
				List<FavoryModel> favIds = dao.getFavories();
				for (FavoryModel fav : favIds) {
					if(fav.getText().equals(restaurant.getIdentifiant())){
						buttonFav.setBackgroundResource(R.drawable.favbuttonrest);
					}
				}
				dao.close();
				
				switch (msg.what) {
				case 0:
					//Google analytycs
					EasyTracker.getInstance().setContext(context);
					EasyTracker.getTracker().sendView("Android_FicheRestaurant "+restaurant.getName());

					ville.setText(restaurant.getCity());
					titre.setText(restaurant.getName());
					categorie.setText(restaurant.getCooking());
					telephone.setText(restaurant.getPhone());
					// Paragraphs are appended to globalDescription in a fixed order: address,
					// website, label, minimum price, closing day, other info. Each appears only
					// when its value is non-null and non-empty.
					if(restaurant.getDescription() != null && !restaurant.getDescription().equals("")) {
						setDescriptionText(context, restaurant.getDescription());
					}
					// The photo strip and its scroll container are shown or hidden together,
					// depending on whether any thumbnails exist.
					if (restaurant.getThumbs() != null && restaurant.getThumbs().size() > 0) {
						contenerGallery.setVisibility(View.VISIBLE);
						galleryPhoto.setVisibility(View.VISIBLE);
						setGalleryPhotos(restaurant);
					} else {
						contenerGallery.setVisibility(View.GONE);
						galleryPhoto.setVisibility(View.GONE);
					}

					if (restaurant.getAddress() != null && !restaurant.getAddress().equals("")) {
						createParagraph(R.drawable.icon_position, getString(R.string.adresse), restaurant.getAddress());
					}
					if (restaurant.getWebSite() != null && !restaurant.getWebSite().equals("")) {
						createParagraph(R.drawable.icon_site, "WebSite", restaurant.getWebSite());
					}
					if (restaurant.getLabel() != null && !restaurant.getLabel().equals("")) {
						createParagraph(R.drawable.icon_label, "Label", restaurant.getLabel());
					}
					if (restaurant.getMin_price() != null && !restaurant.getMin_price().equals("")) {
						createParagraph(R.drawable.icon_prix, getString(R.string.menu_a_partir_de), restaurant.getMin_price());
					}
					if (restaurant.getClosing_day() != null && !restaurant.getClosing_day().equals("")) {
						createParagraph(R.drawable.icon_ouverture, getString(R.string.ouverture), restaurant.getClosing_day());
					}
					if (restaurant.getOtherInfo() != null && !restaurant.getOtherInfo().equals("")) {
						createParagraph(R.drawable.icon_information, getString(R.string.divers), restaurant.getOtherInfo());
					}

					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case 1 :

					// Three outcomes: a null result means no connection, "0" means a refused vote,
					// and any other integer means success. Only success records the vote locally
					// and increments likes.
					if(result == null) {
						new AlertDialog.Builder(context)
						.setTitle("Attention")
						.setMessage(R.string.internet_vote)
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								closeContextMenu();
							}
						}).show();
					} else if (Integer.valueOf(result) == 0) {
						new AlertDialog.Builder(context)
						.setTitle("Attention")
						.setMessage(R.string.vote_echoue)
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								closeContextMenu();
							}
						}).show();
					} else {
						try {
							// Stores the identifier under the key "vote" plus the identifier. An
							// I/O failure is only printed, and the success dialog and likes
							// increment still follow.
							Utils.save(restaurant.getIdentifiant(),"vote"+restaurant.getIdentifiant(), context);
						} catch (IOException e) {
							e.printStackTrace();
						}
						new AlertDialog.Builder(context)
						.setTitle(getString(R.string.vote_reussi))
						.setMessage(getString(R.string.merci_avoir_vote))
						.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								closeContextMenu();
							}
						}).show();
						restaurant.setLikes(restaurant.getLikes()+1);
					}
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}
					break;
				}
			}
		};

		// started once the handler exists, so the loading thread can always post to it
		new Thread() {
			public void run() {
				try {
					// A null lookup, or a ClassNotFoundException, is replaced by an empty Restaurant
					// so the handler can call its getters; message 0 is still sent.
					restaurant = Controller.findRestaurant(context, idRestaurant);
					if (restaurant == null) {
						restaurant = new Restaurant();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					restaurant = new Restaurant();
				}
				handler.sendEmptyMessage(0);
			}
		}.start();

		telephone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dialing needs confirmation. The number is taken from the button text, which
				// message 0 set to the restaurant's phone.
				new AlertDialog.Builder(context)
				.setTitle(telephone.getText())
				.setMessage(R.string.call_confirm)
				.setNegativeButton(R.string.no, null)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_DIAL);
						// ACTION_DIAL only opens the dialer with the number filled in; it does not
						// place the call.
						i.setData(Uri.parse("tel:"+telephone.getText()));
						context.startActivity(i);
					}
				}).show();
			}
		});

		buttonGo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String uri;
				Geolocalisation geo = new Geolocalisation(context);
				geo.findLocalisation(context);

				uri = "http://maps.google.com/maps?";
				// A zero latitude or longitude counts as no fix, and the route then has only a
				// destination. For example, a fix at 43.3,5.4 with the restaurant at 43.29,5.37
				// gives "saddr=43.3,5.4&daddr=43.29,5.37".
				if(geo.getLocation() != null && geo.getLocation().getLatitude() != 0 && geo.getLocation().getLongitude() != 0) {
					uri += "saddr=" + geo.getLocation().getLatitude() + ","+geo.getLocation().getLongitude()+"&daddr=" + restaurant.getLatitude()+","+restaurant.getLongitude();
				} else {
					uri += "daddr=" + restaurant.getLatitude()+","+restaurant.getLongitude();
				}

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				// Pins the intent to the Maps component by class name instead of letting the
				// system pick a handler.
				i.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
				startActivity(i);
			}
		});
		
		findViewById(R.id.buttonVote).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progress = ProgressDialog.show(context, getString(R.string.veuillez_patienter), getString(R.string.chargement));
				new Thread() {
					public void run() {
						result = Controller.setRestaurantLike(context, restaurant.getIdentifiant());
						handler.sendEmptyMessage(1);
					}
				}.start();
			}
		});

		buttonFav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The visual toggle compares the current background's constant state with the
				// non-favorite drawable; the stored favorites are updated separately below.
				if(buttonFav.getBackground().getConstantState() == getResources().getDrawable(R.drawable.favbuttonrestnofav).getConstantState()){
					buttonFav.setBackgroundResource(R.drawable.favbuttonrest);
				}else{
					buttonFav.setBackgroundResource(R.drawable.favbuttonrestnofav);
				}
				dao = new FavoryDAO(context);
				List<FavoryModel> favIds = dao.getFavories();
				boolean found = false;
				// Every stored entry with this identifier is deleted. A new entry is created only
				// when none matched, so a second tap reverses the first.
				for (FavoryModel fav : favIds) {
					if(fav.getText().equals(restaurant.getIdentifiant())){
						dao.deleteFavory(fav.getId());
						found = true;
						Log.d("mssg ------- : ", "DELETE");
					}
				}
				if(!found){
					dao.createFavory(restaurant.getIdentifiant());
				}
				dao.close();

			}
		});

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Menu dans l'action bar
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {

		case R.id.menu_info:
			i = new Intent(context,InformationWebView.class);
			i.putExtra("url", Controller.getUrlInformation());
			startActivity(i);
			break;
		
		case R.id.menu_facebook:
			Utils.openWebURL(Controller.getURLFacebook(), context);
			break;
	
		case R.id.menu_favory:
				// Collects the identifiers of all stored favorites and opens ListRestaurant with
				// them and isFav set to 1.
				ArrayList<String> currentRestaurant = new ArrayList<String>();
				dao = new FavoryDAO(context);
				List<FavoryModel> favIds = dao.getFavories();
				for (FavoryModel fav : favIds) {
					currentRestaurant.add(fav.getText());
				}
				dao.close();
			Intent j = new Intent(context, ListRestaurant.class);
			j.putStringArrayListExtra("currentRestaurant", currentRestaurant);
			j.putExtra("isFav", 1);
			context.startActivity(j);
			
			break;
		case android.R.id.home:
			// There is no break here, but the switch ends anyway, and super is called for every
			// item.
			finish();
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

	private void setGalleryPhotos(final Restaurant restaurant) {
		// Adds one ImageView per thumbnail. A tap opens GalleryImage with the full photo list and
		// that thumbnail's position. indexOf returns the first match, so duplicate thumbnail URLs
		// open at the first one.
		for (final String urlImg : restaurant.getThumbs()) {
			final ImageView imageViewMini = new ImageView(context);
			imageViewMini.setAdjustViewBounds(true);
			new ImageLoader(context).displayImage(urlImg, imageViewMini);
			imageViewMini.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent(context, GalleryImage.class);
					i.putExtra("photos", restaurant.getPhotos());
					i.putExtra("index", restaurant.getThumbs().indexOf(urlImg));
					context.startActivity(i);
				}
			});
			galleryPhoto.addView(imageViewMini);
		} 
	}

	private void setDescriptionText(Context context, String description) {
		TextView textView = new TextView(context);
		textView.setText(description);
		globalDescription.addView(textView);
	}

	private void createParagraph(int iconName, String title, String description) {
		// Each paragraph adds three things in order: a separator image, a row with the icon and
		// bold title, then the body text or texts.
		ImageView separator = new ImageView(context);
		separator.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.separator));
		separator.setAdjustViewBounds(true);
		separator.setPadding(0, 30, 0, 15);
		// Fills the parent with weight 3. The 40-pixel left margin and the 30/15 vertical padding
		// set the separator's spacing.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 3);
		separator.setScaleType(ImageView.ScaleType.FIT_START);
		layoutParams.setMargins(40, 0, 0, 0);
		separator.setLayoutParams(layoutParams);
		globalDescription.addView(separator);

		LinearLayout addressTitle = new LinearLayout(context);
		addressTitle.setGravity(Gravity.CENTER_VERTICAL);
		ImageView imgAddress = new ImageView(context);
		imgAddress.setBackgroundResource(iconName);
		addressTitle.addView(imgAddress);
		TextView textView = new TextView(context);
		textView.setText(title);
		textView.setTextAppearance(context, R.style.boltText);
		addressTitle.addView(textView);
		globalDescription.addView(addressTitle);
		if (title == "Label") {
			// Splits on both "\n" and "\r\n", so each label on its own line becomes its own
			// clickable text.
			String[] textStr = description.split("\\r?\\n");
			for (String str : textStr) {
				// The lookup key is the first space-separated word after NFD normalization with
				// non-ASCII characters removed. For example, "Écolabel vert" becomes "Ecolabel",
				// and the click looks up "ecolabel" in labels.json.
				final String[] strArr = Normalizer.normalize(str, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").split(" ");
				TextView textView1 = new TextView(context);
				textView1.setText(str);
				textView1.setPadding(39, 0, 0, 45);
				// on ajoute une action sur le click d'un label
				textView1.setClickable(true);
				textView1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The title and content for the dialog come from the labels.json entry
						// found for that key.
						JSONObject jsonLabel = Controller.getJsonObject(context, "labels.json", strArr[0].toLowerCase());
						String title = Controller.getJsonObjectString(jsonLabel, "title");
						String content = Controller.getJsonObjectString(jsonLabel, "content");
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(title);
						builder.setMessage(content);
						builder.create();
						builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int i) {
								closeContextMenu();
							}
						});
						builder.show();
					}
				});
				globalDescription.addView(textView1);
			}
		} else if (title == "WebSite"){
			TextView textView1 = new TextView(context);
			textView1.setText(description);
			textView1.setPadding(39, 0, 0, 0);
			// on ajoute une action sur le click du site
			textView1.setClickable(true);
			// Opens the restaurant's website field with ACTION_VIEW; this is the same value passed
			// in as description by the call above.
			textView1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW , Uri.parse(restaurant.getWebSite()));
					startActivity( browse );
				}
			});
			globalDescription.addView(textView1);
		} else {
			TextView textView1 = new TextView(context);
			textView1.setText(description);
			textView1.setPadding(39, 0, 0, 0);
			globalDescription.addView(textView1);
		}
	}
}
