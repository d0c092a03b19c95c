/*
 * Lists Offer items for a category, with BaseOfferFragment doing the fetching, paging and parsing.
 * This subclass supplies the layout, the list view, an OfferAdapter over the shared offer list,
 * and Offer as the parse type. Tapping a row opens OutletScreen with that offer's outlet code as
 * "id" and its distance as "distance".
 */
package com.brinofen.android.offers.offer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.adapter.BaseOfferAdapter;
import com.brinofen.android.offers.adapter.OfferAdapter;
import com.brinofen.android.offers.model.Offer;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.screen.OutletScreen;

import java.util.List;

/**
 * Offers shown by outlet.
 */
public class OfflineOfferFragment extends BaseOfferFragment<Offer> implements AdapterView.OnItemClickListener, NetworkResponseListener {




    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_offer_screen;
    }

    @Override
    public void setUpViews(Bundle savedBundle) {
        super.setUpViews(savedBundle);
    }

    @Override
    protected BaseOfferAdapter<Offer> getAdapter() {
        // getOffers is already non-null here, because setUpViews creates or keeps the list before
        // it calls getAdapter.
        return new OfferAdapter(offerScreen, -1, getOffers());
    }

    @Override
    protected ListView getOfferListView() {
       return (ListView)findViewById(R.id.offer_lv_list);
    }

    @Override
    protected View getHeaderView() {
        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.offer_list_header, null, false);
        // Returns null, so setUpViews adds no header row to the list.
        return null;
    }

    @Override
    protected Class getOfferClassType() {
        return Offer.class;
    }

    @Override
    protected void onListItemClick(int position){
        // With no header row, position indexes offers directly; for example, the first row is
        // offers.get(0).
        List<Offer> offers = getOffers();
        Intent outletScreenIntent = new Intent(offerScreen, OutletScreen.class);
        outletScreenIntent.putExtra("id" , offers.get(position).getOutletCode());
        outletScreenIntent.putExtra("distance" , offers.get(position).getOutletDistance());

        startActivity(outletScreenIntent);

    }



}
