/*
 * Adapter for OutletOffer rows with the same binding as OnlineOutletAdapter. Each row of
 * item_outlet shows one styled line: the offer highlight in semibold, then " - " and the card name
 * in regular weight. Rows are inflated only when the list passes no convertView, and their
 * TextViews are cached in a ViewHolder kept as the view tag.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.OutletOffer;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MultipleTypefaceSpan;

import java.util.List;

public class OutletAdapter extends ArrayAdapter<OutletOffer> {

    /**
     * Shared with the ArrayAdapter base; getCount returns its size and getView indexes it by
     * position.
     */
    private List<OutletOffer> outletOffers;
    private Context context;

    public OutletAdapter(Context context, int resource, List<OutletOffer> outletOffers) {
        super(context, resource, outletOffers);
        this.outletOffers = outletOffers;
        this.context = context;
    }

    @Override
    public int getCount() {
        return outletOffers.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means the root element's layout parameters in the XML are
            // not used.
            convertView = inflater.inflate(R.layout.item_outlet, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_outlet_tv_name);
            viewHolder.tv_option = (TextView) convertView.findViewById(R.id.item_outlet_tv_option);
            viewHolder.tv_option.setTypeface(FontManager.getInstance().get(context, FontManager.PROXIMA.REGULAR));
            convertView.setTag(viewHolder);

            // This runs only on first inflation; reused rows keep the hidden state because nothing
            // in getView changes it.
            viewHolder.tv_option.setVisibility(View.GONE);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OutletOffer outletOffer = outletOffers.get(position);

        String offer = outletOffer.getHighlight();
        String separator = " - ";
        // The separator is part of this string, so the second span's length counts it too: card
        // "Gold" gives " - Gold", which is 7 chars.
        String cardname = separator + outletOffer.getCardname();

        Spannable name = new SpannableString(offer + cardname);
        // The spans must cover adjacent, non-overlapping ranges: [0, highlight length) in semibold
        // and [highlight length, total length) in regular.
        name.setSpan(new MultipleTypefaceSpan("sans-serif",
                        FontManager.getInstance().get(context, FontManager.PROXIMA.SEMIBOLD)
                ), 0, offer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        name.setSpan(new MultipleTypefaceSpan("sans-serif",
                        FontManager.getInstance().get(context, FontManager.PROXIMA.REGULAR)
                ), offer.length(), offer.length() + cardname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        viewHolder.tv_name.setText(name);

        return convertView;
    }

    /**
     * Each inflated row owns one holder, found again through getTag when the row is recycled.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_option;
    }
}
