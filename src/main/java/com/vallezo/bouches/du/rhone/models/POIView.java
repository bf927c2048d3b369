/*
 * Popup for a focused map marker. It inflates custom_marker_layout into an inner LinearLayout, and
 * setData fills name, cooking and phone from a POItem. The phone button asks for confirmation in a
 * dialog before starting a call intent built from "tel:" and the number; the arrow zone opens
 * DetailRestaurant with the item's identifiant. One instance is refilled for each selection, so
 * every field is either set or cleared.
 */
package com.vallezo.bouches.du.rhone.models;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.activity.DetailRestaurant;

public class POIView<Item extends OverlayItem> extends LinearLayout{

	private LinearLayout layout;
	private Context context;
	/**
	 * Because a parent is passed to inflate, this is the parent layout itself, not the inflated
	 * child.
	 */
	private View v;
	private TextView name;
	private TextView cooking;
	private Button telephone;
	private View arrow;
	
	public POIView(Context context) {
		super(context);

		this.context = context;
		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);
		setUpView(context, layout);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.NO_GRAVITY;
		
		addView(layout, params);
	}

	protected void setUpView(Context context, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing parent attaches the inflated content directly to the inner layout.
		v = inflater.inflate(R.layout.custom_marker_layout, parent);

		name = (TextView) v.findViewById(R.id.textViewName);
		cooking = (TextView) v.findViewById(R.id.textViewCooking);
		telephone = (Button) v.findViewById(R.id.buttonTelephone);
		arrow = v.findViewById(R.id.marker_zone);

		// Make it Bold
		Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF");
		name.setTypeface(type);
	}

	protected void setMarkerData(final POItem item) {
		// Empty fields clear the previous text, so a reused popup shows nothing of the restaurant
		// shown before.
		if (item.getName() != null && !item.getName().equals(""))
			name.setText(item.getName());
		else
			name.setText("");

		if (item.getCooking() != null && !item.getCooking().equals(""))
			cooking.setText(item.getCooking());
		else
			cooking.setText("");

		// Without a number, both text and listener are cleared so a tap cannot dial the previously
		// shown restaurant.
		if (item.getTelephone() != null && !item.getTelephone().equals("")) {
			telephone.setText(item.getTelephone());
			telephone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(context)
					.setTitle(telephone.getText())
					.setMessage(R.string.call_confirm)
					.setNegativeButton(R.string.no, null)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(Intent.ACTION_CALL);
							// The number is read from the button text at click time, which is the
							// text set just above.
							i.setData(Uri.parse("tel:" + telephone.getText()));
							context.startActivity(i);
						}
					})
					.show();
				}
			});
		} else {
			telephone.setText("");
			telephone.setOnClickListener(null);
		}

		// Replaced on every call and capturing this item, so the detail screen opens for the
		// restaurant now shown.
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, DetailRestaurant.class);
				i.putExtra("restaurant",item.getIdentifiant());
				context.startActivity(i);
			}
		});

	}

	/**
	 * The inner layout is made visible again before its fields are refilled.
	 */
	public void setData(POItem item) {
		layout.setVisibility(VISIBLE);
		setMarkerData(item);
	}
}
