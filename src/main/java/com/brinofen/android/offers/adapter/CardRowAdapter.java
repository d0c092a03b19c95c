/*
 * Shows card names from item_card_row, each row with the same action label, and leaves the action
 * itself to a subclass's onAction. getView sets the typeface only when it inflates a row, but sets
 * the name, label and listener on every bind, because rows are recycled.
 */
package com.brinofen.android.offers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.util.FontManager;

import java.util.List;

/**
 * Rows of card names, each with one action control that acts on its row's position.
 */
public abstract class CardRowAdapter extends ArrayAdapter<String> {
    private final String actionName;

    public CardRowAdapter(Context context, List<String> names, String actionName) {
        // Resource id 0, because getView inflates its own layout.
        super(context, 0, names);
        this.actionName = actionName;
    }

    protected abstract void onAction(int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_card_row, parent, false);
            ((TextView) convertView.findViewById(R.id.item_card_tv_name)).setTypeface(
                    FontManager.getInstance().get(getContext(), FontManager.PROXIMA.REGULAR));
        }
        ((TextView) convertView.findViewById(R.id.item_card_tv_name)).setText(getItem(position));
        TextView action = (TextView) convertView.findViewById(R.id.item_card_tv_action);
        action.setText(actionName);
        // The listener is replaced on every bind, so a recycled row acts on its new position, not
        // on the one it was built for.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(position);
            }
        });
        return convertView;
    }
}
