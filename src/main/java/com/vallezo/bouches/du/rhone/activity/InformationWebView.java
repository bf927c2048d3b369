/*
 * Shows a web page, whose address comes in the "url" extra, in a WebView with JavaScript on, and
 * sends some links elsewhere. Links containing "img" open GalleryImage at a chosen photo, and
 * links containing "facebook" go out through Utils.openWebURL. All other links load in place and
 * raise nbOfPages. That counter is the shared state that lets Back and the Home button step back
 * through pages loaded in the view before the screen closes.
 */
package com.vallezo.bouches.du.rhone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.models.FavoryModel;
import com.vallezo.bouches.du.rhone.utils.Controller;
import com.vallezo.bouches.du.rhone.utils.FavoryDAO;
import com.smartapp.utils.Utils;

import java.util.ArrayList;

public class InformationWebView extends SherlockActivity {

	private WebView webViewInfo;
	private String url;
	private Context context;
	/**
	 * Counts in-view page loads not yet undone: raised in shouldOverrideUrlLoading and lowered by
	 * each goBack in onBackPressed and the Home button.
	 */
	private int nbOfPages = 0;
	private FavoryDAO dao;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_web_view);
		context = this;
		Bundle extras = getIntent().getExtras();
		if(extras!=null) {
			url = extras.getString("url");				
		}
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.homebar_blank));
		
		// With no network, the dialog's Ok button finishes the activity, but the WebView setup
		// below still runs while the dialog is shown.
		if(!Utils.isNetworkAvailable(context)) {
			new AlertDialog.Builder(context)
		        .setTitle("Attention")
		        .setMessage(R.string.internet_need)
		        .setNeutralButton("Ok",
		               new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {
		                	   closeContextMenu();
		                   	finish();
		                   }
		               })
		     .show();
		}
		webViewInfo = (WebView)findViewById(R.id.webViewInfo);
		webViewInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webViewInfo.getSettings().setJavaScriptEnabled(true);
		webViewInfo.getSettings().setPluginState(WebSettings.PluginState.ON);
		webViewInfo.loadUrl(url);		
		webViewInfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the link itself; true means the link was
				// handled here and the current page stays.
				boolean handled = false;
				if(url.contains("img")) {
					ArrayList<String> urlsImage;
					urlsImage = new ArrayList<String>(18);
					// Builds 18 image addresses numbered 01 through 18 with %02d, in list order.
					for(int i = 1; i<19; i++) {
						urlsImage.add(String.format("http://photos.example/img/galerie/galerie%02d.jpg", i));
					}
					Intent i = new Intent(context, GalleryImage.class);
					i.putExtra("photos", urlsImage);
					// Reads the two characters at offsets 54 and 55 of the link as a one-based
					// photo number and turns it into a zero-based index, so "07" gives 6. A link
					// without a number there keeps -1, and the gallery opens at its first photo.
					int index = -1;
					try {
						index = Integer.valueOf(url.substring(54, 56)) - 1;
					} catch (NumberFormatException | IndexOutOfBoundsException e) {
					}
					i.putExtra("index", index);
					context.startActivity(i);
					handled = true;
				} else if(url.contains("facebook")) {
					Utils.openWebURL(url, context);
					handled = true;
				} else {
					nbOfPages++;
				}
				return handled;
			}
		});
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
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: 
			// With no pages loaded in the view, Home closes the screen; otherwise it steps back
			// like the Back key.
			if(nbOfPages==0) {
				finish();
			} else {
				webViewInfo.goBack();
				nbOfPages--;
			}
			break;
		case R.id.menu_favory: 
			ArrayList<String> currentRestaurant = new ArrayList<String>();
			dao = new FavoryDAO(context);
			// Collects each stored favorite's text as an identifier and closes the DAO.
			// ListRestaurant then opens with isFav 1 to show them as the favorites list.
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
			finish();
			break;

		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		if(nbOfPages==0) {
			super.onBackPressed();
		} else {
			webViewInfo.goBack();
			nbOfPages--;
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_accueil, menu);
		// Replaces the icon of the menu's third item (index 2).
		menu.getItem(2).setIcon(R.drawable.icon_information);
		return super.onCreateOptionsMenu(menu);
	}
	
}
