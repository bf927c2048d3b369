/*
 * Shows one featured restaurant read from the fragment arguments as a Serializable under
 * "restaurant". It displays the restaurant's selection image, name and city in the bold asset
 * font. Tapping the image opens DetailRestaurant with the restaurant's identifiant. With no
 * arguments or no restaurant, the layout stays unfilled and no click handler is set.
 */
package com.vallezo.bouches.du.rhone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;
import com.vallezo.bouches.du.rhone.imageLoader.ImageLoader;
import com.vallezo.bouches.du.rhone.models.Restaurant;

public class FragmentAccueil extends SherlockFragment{
	
	private Context context;
	private TextView title;
	private TextView subtitle;
	private ImageView image;
	private Restaurant restaurant = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_accueil, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views are looked up here because getView() returns the layout made in onCreateView
		// only after that method has run.
		context = getActivity();
		
		image = (ImageView) getView().findViewById(R.id.imageView);
		title = (TextView) getView().findViewById(R.id.textViewTitle);
		subtitle = (TextView) getView().findViewById(R.id.textViewSubtitle);
		
		Bundle extras = getArguments();
		if(extras != null){
			restaurant = (Restaurant) extras.getSerializable("restaurant");
		}
		
		if(restaurant != null){
			Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF");
			title.setTypeface(type);
			subtitle.setTypeface(type);
			
			new ImageLoader(context).displayImage(restaurant.getSelectionImage(), image);
			
			title.setText(restaurant.getName());
			subtitle.setText(restaurant.getCity());
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context, DetailRestaurant.class);
					// Only the identifiant travels under "restaurant", not the object, so the
					// detail screen must resolve it itself.
					i.putExtra("restaurant",restaurant.getIdentifiant());
					context.startActivity(i);
				}
			});
		}
	}
}
