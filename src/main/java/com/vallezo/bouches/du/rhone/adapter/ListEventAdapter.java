/*
 * Fills one item_list_event row per Evenement, and item ids are simply the positions. getView
 * inflates a row only when no recycled row is passed in, keeps its four text views in a ViewHolder
 * set as the row's tag, and refills those views from the event at that position on every call.
 */
package com.vallezo.bouches.du.rhone.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.models.Evenement;

import java.util.List;

/**
 * Adapter for the event list; rows are recycled through a ViewHolder stored in each row's tag.
 */
public class ListEventAdapter extends BaseAdapter {

	private Context context;
	private List<Evenement> events;
	private LayoutInflater inflater;

	public ListEventAdapter(Context context, List<Evenement> events) {
		super();
		this.context = context;
		this.events = events;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView must be a row this adapter inflated, since its tag is cast back
		// to ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_event, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.category = (TextView) convertView.findViewById(R.id.category);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Evenement event = (Evenement) getItem(position);
		// The typeface is loaded from the assets on every call and applied to the name only. Date,
		// city and category keep the layout's font.
		Typeface type = Typeface.createFromAsset(context.getAssets(), "MOSTRAONEBOLD.TTF");
		holder.name.setTypeface(type);
		holder.name.setText(event.getName());
		holder.date.setText(event.getDateStr());
		holder.city.setText(event.getCity());
		holder.category.setText(event.getCategory());
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private TextView date;
		private TextView city;
		private TextView category;
	}
}
