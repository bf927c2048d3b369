/*
 * Binds a list of Restaurant objects to list rows. getView inflates item_list_restaurant only when
 * no recycled row is given, caches the row's child views in a ViewHolder stored as the row's tag,
 * and then fills in the thumbnail, city, name, cooking text and a fixed button image for the
 * position. The thumbnail comes through ImageLoader when the restaurant has a non-empty thumb;
 * otherwise a bundled blank image is decoded. Only the list reference is stored, so count and
 * items follow whatever the caller's list holds at the time.
 */
package com.vallezo.bouches.du.rhone.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.imageLoader.ImageLoader;
import com.vallezo.bouches.du.rhone.models.Restaurant;

import java.util.List;

public class ListRestaurantAdapter extends BaseAdapter {

	private Context context;
	private List<Restaurant> restaurants;
	private LayoutInflater inflater;
	private ImageLoader loader;
	
	public ListRestaurantAdapter(Context context, List<Restaurant> restaurants) {
		super();
		this.context = context;
		this.restaurants = restaurants;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return restaurants.size();
	}

	@Override
	public Object getItem(int position) {
		return restaurants.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the restaurant
		// itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; a recycled row already carries its
		// ViewHolder as tag, so findViewById runs once per row, not once per bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_restaurant, null);

			holder = new ViewHolder();

			holder.imageRestaurant = (ImageView) convertView.findViewById(R.id.imageRestaurant);

			holder.imageListButton = (ImageView) convertView.findViewById(R.id.imageListButton);
			
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cooking = (TextView) convertView.findViewById(R.id.cooking);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		Restaurant restaurant = (Restaurant) getItem(position);
		// Setting the image in both branches means a recycled row never keeps the previous
		// restaurant's blank placeholder when this one has a thumb, nor the reverse for the else
		// case.
		if (restaurant.getThumb() != null && !restaurant.getThumb().equals(""))
			loader.displayImage(restaurant.getThumb(),
					holder.imageRestaurant);
		else
			holder.imageRestaurant.setImageBitmap(BitmapFactory.decodeResource(inflater.getContext().getResources(),R.drawable.blank_thumb));

		// Make it Bold
		Typeface type = Typeface.createFromAsset(context.getAssets(),"MOSTRAONEBOLD.TTF");
		// The font is read from assets on every bind, not once per adapter.
		holder.name.setTypeface(type);
		
		// City and name must be non-null because they are upper-cased; cooking is shown as stored.
		holder.city.setText(restaurant.getCity().toUpperCase());
		holder.name.setText(restaurant.getName().toUpperCase());
		holder.cooking.setText(restaurant.getCooking());
		holder.imageListButton.setImageBitmap(BitmapFactory.decodeResource(inflater.getContext().getResources(), R.drawable.listbutton));
		
		return convertView;
	}
		
	/**
	 * Holds the five child views of one row; one instance lives as each inflated row's tag.
	 */
	private class ViewHolder {
		private ImageView imageRestaurant;
		private ImageView imageListButton;
		private TextView city;
		private TextView name;
		private TextView cooking;
	}
}
