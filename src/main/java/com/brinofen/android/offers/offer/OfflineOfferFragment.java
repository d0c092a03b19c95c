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
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.screen.OutletScreen;

import java.util.List;

/**
 * Offers shown by outlet. Offer here is a type parameter that shadows the model class, so the
 * model class is written fully qualified.
 */
public class OfflineOfferFragment<Offer> extends BaseOfferFragment implements AdapterView.OnItemClickListener, NetworkResponseListener {




    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_offer_screen;
    }

    @Override
    public void setUpViews(Bundle savedBundle) {
        super.setUpViews(savedBundle);
    }

    @Override
    protected BaseOfferAdapter getAdapter() {
        return new OfferAdapter(offerScreen, -1, getOffers());
    }

    @Override
    protected ListView getOfferListView() {
       return (ListView)findViewById(R.id.offer_lv_list);
    }

    @Override
    protected View getHeaderView() {
        // The header layout is inflated but null is returned, so the list gets no header view.
        LayoutInflater layoutInflater
                = (LayoutInflater)getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.offer_list_header, null, false);
        return null;
    }

    @Override
    protected Class getOfferClassType() {
        return com.brinofen.android.offers.model.Offer.class;
    }

    @Override
    protected void onListItemCLick(int position){
        List<Offer> offers = (List<Offer>) getOffers();
        Intent outletScreenIntent = new Intent(offerScreen, OutletScreen.class);
        // The outlet code and distance are sent as the "id" and "distance" extras.
        outletScreenIntent.putExtra("id" , ((com.brinofen.android.offers.model.Offer)offers.get(position)).getOutletCode());
        outletScreenIntent.putExtra("distance" , ((com.brinofen.android.offers.model.Offer)offers.get(position)).getOutletDistance());

        startActivity(outletScreenIntent);

    }



}
