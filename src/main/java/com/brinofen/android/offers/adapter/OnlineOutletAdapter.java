/*
 * Binds OnlineOutletOffer records to rows of the item_outlet layout, putting each offer's
 * highlight and card name, joined by " - ", into one TextView. getView inflates a row only when no
 * recycled view is passed in. It caches the row's two TextViews in a ViewHolder stored as the view
 * tag and reads that holder back for recycled rows. The second TextView is hidden when the row is
 * created, so only the name line shows.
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
import com.brinofen.android.offers.model.OnlineOutletOffer;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MultipleTypefaceSpan;

import java.util.List;

public class OnlineOutletAdapter extends ArrayAdapter<OnlineOutletOffer> {

    /**
     * This is the same list given to the ArrayAdapter constructor, and getCount and getView read
     * it directly, so edits to this list change what the adapter reports.
     */
    private List<OnlineOutletOffer> outletOffers;
    private Context context;

    public OnlineOutletAdapter(Context context, int resource, List<OnlineOutletOffer> outletOffers) {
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
            // With a null parent, the layout parameters declared on the row's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.item_outlet, null);

            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.item_outlet_tv_name);
            viewHolder.tv_option = (TextView) convertView.findViewById(R.id.item_outlet_tv_option);
            viewHolder.tv_option.setTypeface(FontManager.getInstance().get(context, FontManager.PROXIMA.REGULAR));
            convertView.setTag(viewHolder);

            // The option text is hidden only when the row is created; recycled rows take the else
            // branch, and nothing here makes it visible again.
            viewHolder.tv_option.setVisibility(View.GONE);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        OnlineOutletOffer outletOffer = outletOffers.get(position);

        String offer = outletOffer.getHighlight();
        String separator = " - ";
        String cardName = separator + outletOffer.getCardname();

        // For example, highlight "20% off" (7 chars) plus " - Gold" (7 chars) gives 14 chars, with
        // the semibold span over 0–7 and the regular span over 7–14.
        Spannable name = new SpannableString(offer + cardName);
        name.setSpan(new MultipleTypefaceSpan("sans-serif",
                        FontManager.getInstance().get(context, FontManager.PROXIMA.SEMIBOLD)
                ), 0, offer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        name.setSpan(new MultipleTypefaceSpan("sans-serif",
                        FontManager.getInstance().get(context, FontManager.PROXIMA.REGULAR)
                ), offer.length(), offer.length() + cardName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        viewHolder.tv_name.setText(name);

        return convertView;
    }

    /**
     * Holds the lookups so that findViewById runs once per inflated row rather than on every bind.
     */
    static class ViewHolder {
        TextView tv_name;
        TextView tv_option;
    }
}
