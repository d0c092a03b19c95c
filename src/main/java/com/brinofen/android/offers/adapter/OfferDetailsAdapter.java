/*
 * Adapter for an offer details list that always reports one item_offer_details row and fills its
 * key and value views with constant text. The offer list is handed to ArrayAdapter, but the row
 * content depends neither on it nor on the position.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.Offer;
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

public class OfferDetailsAdapter extends ArrayAdapter<Offer> {
	private List<Offer> locationItems;
	private Context context;

	public OfferDetailsAdapter(Context context, int resource,
			int textViewResourceId, List<Offer> locationItems) {
		super(context, resource, textViewResourceId, locationItems);
		this.context = context;
		this.locationItems = locationItems;
	}
	
	/**
	 * Fixed at one row whatever the list holds, including an empty list, so getView runs only for
	 * position 0.
	 */
	@Override
	public int getCount() {
		return 1;
	}

	/**
	 * Uses the position itself as the item id.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_offer_details, null);
			holder = new ViewHolder();
			holder.tv_key = (TextView) convertView
					.findViewById(R.id.item_offer_details_key);
			holder.tv_value = (TextView) convertView
					.findViewById(R.id.item_offer_details_value);

			holder.tv_key.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.REGULAR));
			holder.tv_value.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.REGULAR));

			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Both texts are constant literals with embedded newlines, so each view shows two lines.
		holder.tv_key.setText("Valid till\n14th July 2014");
		holder.tv_value.setText("Use your\nHDFC Visa Gold credit card");

		return convertView;
	}

	static class ViewHolder {
		TextView tv_key;
		TextView tv_value;
	}
}
