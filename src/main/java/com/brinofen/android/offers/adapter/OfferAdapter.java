/*
 * Renders Offer items as item_offer rows showing outlet name, highlight and distance, with the
 * same layout and typefaces as the corporate offer rows. New rows are inflated once and their
 * views cached in a ViewHolder tag; recycled rows are only rebound with the item at their
 * position.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.Offer;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

public class OfferAdapter extends BaseOfferAdapter<Offer> {
	
	public OfferAdapter(OfferContainerScreen context, int resource,	List<Offer> offers) {
		super(context, resource, offers);
	}

	/**
	 * The name is bold, and the highlight and distance are regular. Fonts are applied only at
	 * inflation because recycled views keep them.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_offer, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_offer_tv_name);
			holder.tv_highlight = (TextView) convertView
					.findViewById(R.id.item_offer_tv_highlight);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.item_offer_tv_distance);

			holder.tv_name.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.BOLD));
			holder.tv_highlight.setTypeface(FontManager.getInstance().get(
					context, FontManager.PROXIMA.REGULAR));
			holder.tv_distance.setTypeface(FontManager.getInstance().get(
					context, FontManager.PROXIMA.REGULAR));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// getItem comes from ArrayAdapter's list, the one passed through the BaseOfferAdapter
		// constructor.
		Offer offer = getItem(position);
		String outletName = offer.getOutletName() ;
		String highlight = offer.getHighlight();
		// String concatenation adds the unit, so a distance of 3 reads "3 Km".
		String distance = offer.getOutletDistance()+" Km";
		
		holder.tv_name.setText(outletName);
		holder.tv_highlight.setText(highlight);
		holder.tv_distance.setText(distance);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_highlight;
		TextView tv_distance;
	}
}
