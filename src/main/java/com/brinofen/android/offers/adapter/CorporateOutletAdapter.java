/*
 * Lists CorporateOutletOffer items as single-line item_outlet rows whose text mixes two typefaces:
 * the highlight in semibold, then a comma and the validity in regular. The row count comes
 * straight from the stored list, and inflated views are reused through a ViewHolder in the view
 * tag.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.CorporateOutletOffer;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MultipleTypefaceSpan;

import java.util.List;

public class CorporateOutletAdapter extends ArrayAdapter<CorporateOutletOffer> {
	private Context context;
	private List<CorporateOutletOffer> outletOffers;

	public CorporateOutletAdapter(Context context, int resource,
			List<CorporateOutletOffer> outletOffers) {
		super(context, resource, outletOffers);
		this.outletOffers = outletOffers;
		this.context = context;
	}

	/**
	 * Counts the same list that ArrayAdapter was given, read directly through the stored
	 * reference.
	 */
	@Override
	public int getCount() {
		return outletOffers.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_outlet, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.item_outlet_tv_name);
			holder.tv_option = (TextView) convertView
					.findViewById(R.id.item_outlet_tv_option);

			holder.tv_option.setTypeface(FontManager.getInstance().get(context,
					FontManager.PROXIMA.REGULAR));

			convertView.setTag(holder);
			// The option view is hidden only at inflation, and nothing below shows it, so it also
			// stays gone on recycled rows.
			holder.tv_option.setVisibility(View.GONE);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CorporateOutletOffer outletOffer = outletOffers.get(position);
		String highlight = outletOffer.getHighlight();
		// A null validity becomes the text null through string concatenation.
		String options = " , " + outletOffer.getValidOn();

		// highlight in semibold, the validity part after it in regular
		Spannable sp = new SpannableString(highlight + options);
		// The span ranges split the combined text at highlight.length(). With highlight "20% off"
		// (7 chars) and validity "Weekdays", options is " , Weekdays" (11 chars), which gives
		// [0,7) semibold and [7,18) regular. highlight must be non-null or length() throws.
		// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the span.
		sp.setSpan(new MultipleTypefaceSpan("sans-serif", FontManager
				.getInstance().get(context, FontManager.PROXIMA.SEMIBOLD)), 0,
				highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
				new MultipleTypefaceSpan("sans-serif", FontManager.getInstance()
						.get(context, FontManager.PROXIMA.REGULAR)),
				highlight.length(), highlight.length() + options.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.tv_name.setText(sp);
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_option;
	}

}
