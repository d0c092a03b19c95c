/*
 * Renders OnlineOffer items as item_online_offer rows with brand name, highlight and expiry date.
 * Views are looked up and given their typefaces once per inflation and cached in a ViewHolder tag.
 * Each call then copies the three strings, unchanged, from the item at that position.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.OnlineOffer;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

public class OnlineOfferAdapter extends BaseOfferAdapter<OnlineOffer> {
	public OnlineOfferAdapter(OfferContainerScreen context, int resource,
			List<OnlineOffer> offers) {
		super(context, resource, offers);
	}

	/**
	 * The context comes from ArrayAdapter, which holds the OfferContainerScreen passed up through
	 * BaseOfferAdapter.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_online_offer, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_offer_tv_name);
			holder.tv_highlight = (TextView) convertView
					.findViewById(R.id.item_offer_tv_highlight);
			holder.tv_expiry = (TextView) convertView
					.findViewById(R.id.item_offer_tv_expiry);

			// The brand and expiry use the bold face and the highlight uses regular; recycled rows
			// keep these, so the setup need not repeat.
			holder.tv_name.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.BOLD));
			holder.tv_highlight.setTypeface(FontManager.getInstance().get(
					context, FontManager.PROXIMA.REGULAR));
			holder.tv_expiry.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.BOLD));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		OnlineOffer offer = getItem(position);
		String offerName = offer.getBrandName();
		String highlight = offer.getHighlight();
		// The expiry string is shown unformatted, exactly as the item stores it.
		String expiry = offer.getExpiryDate();

		holder.tv_name.setText(offerName);
		holder.tv_highlight.setText(highlight);
		holder.tv_expiry.setText(expiry);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_highlight;
		TextView tv_expiry;
	}

}
