/*
 * Lists OnlineOffer items, with BaseOfferFragment doing the fetching, paging and parsing. This
 * subclass supplies the layout, the list view, an OnlineOfferAdapter over the shared offer list,
 * and OnlineOffer as the parse type. Tapping a row opens OnlineOutletScreen with that offer's
 * brand code under "brandcode".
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
import com.brinofen.android.offers.adapter.OnlineOfferAdapter;
import com.brinofen.android.offers.model.OnlineOffer;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.screen.OnlineOutletScreen;

import java.util.List;

/**
 * Offers shown by brand.
 */
public class OnlineOfferFragment extends BaseOfferFragment<OnlineOffer> implements AdapterView.OnItemClickListener, NetworkResponseListener {




    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_offer_screen;
    }

    @Override
    public void setUpViews(Bundle savedBundle) {
        super.setUpViews(savedBundle);
    }

    @Override
    protected BaseOfferAdapter<OnlineOffer> getAdapter() {
        // getOffers is already non-null here, because setUpViews creates or keeps the list before
        // it calls getAdapter.
        return new OnlineOfferAdapter(offerScreen, -1, getOffers());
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
        return OnlineOffer.class;
    }

    @Override
    protected void onListItemClick(int position){
        // With no header row, position indexes offers directly; for example, the first row is
        // offers.get(0).
        List<OnlineOffer> offers = getOffers();
        Intent outletScreenIntent = new Intent(offerScreen, OnlineOutletScreen.class);
        outletScreenIntent.putExtra("brandcode" , offers.get(position).getBrandCode());

        startActivity(outletScreenIntent);

    }


}
