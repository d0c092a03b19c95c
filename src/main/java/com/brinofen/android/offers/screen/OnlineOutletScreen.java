/*
 * Lists the online offers of one brand, named by the brandcode intent extra, under a header that
 * shows the brand name and URL. setUpViews binds the header and an adapter backed by outletOffers.
 * startOperations then sends the location-based request, and onSuccess stores the response in
 * outlet, fills the header, sets a title from the offer count and appends the offers to the
 * adapter's list. Tapping a row finds the matching offer in outlet by position and opens
 * OnlineOfferDetailsScreen with its card, offer and brand codes.
 */
package com.brinofen.android.offers.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.OnlineOutletAdapter;
import com.brinofen.android.offers.model.OnlineOutlet;
import com.brinofen.android.offers.model.OnlineOutletOffer;
import com.brinofen.android.offers.model.OnlineOutletResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnlineOutletScreen extends BaseDrawerActivity implements AdapterView.OnItemClickListener, NetworkResponseListener {
    /**
     * The adapter is given this list in setUpViews and onSuccess appends to the same instance, so
     * it must not be replaced after that.
     */
    List<OnlineOutletOffer> outletOffers;
    OnlineOutletAdapter adapter;
    private ListView outletListView;
    private static final int TAG_LOAD_OUTLET_DETAILS = 1;
    private TextView brandNameTextView;
    private TextView brandUrlTextView;
    /**
     * Set by a successful response; the click handler and share read the offers and codes from it.
     */
    private OnlineOutlet outlet;
    String brandcode;
    int skip = 0;

    @Override
    public void setUpViews(Bundle savedInstanceState) {

        brandcode = getIntent().getStringExtra("brandcode");
        outletListView = (ListView) findViewById(R.id.outlet_lv_list);
        // The header is inflated without a parent and added before setAdapter; because it takes
        // list position 0, each row's position is one more than its index in the offer list.
        LinearLayout headerView = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.online_outlet_details_header, null, false);
        outletListView.addHeaderView(headerView);
        outletListView.setHeaderDividersEnabled(false);
        brandNameTextView = (TextView) headerView.findViewById(R.id.online_outlet_tv_brand_name);
        brandUrlTextView = (TextView) headerView.findViewById(R.id.online_outlet_tv_brand_url);
        brandNameTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        brandUrlTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        outletOffers = new ArrayList<>();
        // The adapter keeps the outletOffers reference, so calling notifyDataSetChanged after
        // addAll is enough to show new rows.
        adapter = new OnlineOutletAdapter(OnlineOutletScreen.this, 0, outletOffers);
        outletListView.setAdapter(adapter);
        outletListView.setOnItemClickListener(this);

    }

    @Override
    public void startOperations() {
        loadOutlet();
    }

    @Override
    public void onShareButtonClicked() {
        super.onShareButtonClicked();
        if (outlet != null) {
            // Only the brand name goes into the text, e.g. "Just discovered this amazing offer at
            // Shop" followed by the app link.
            share("Offer", "Just discovered this amazing offer at " + outlet.getBrandName() + " (using the OfferHub app http://share-link.example/app)");
        } else {
            Toast.makeText(this, "Nothing to share", Toast.LENGTH_LONG).show();
        }
    }

    private void loadOutlet() {
        try {

            // Getting the location parameters may throw LocationNotFoundException; then nothing is
            // sent and a location snackbar is shown instead of a progress dialog.
            List<NetworkRequestParam> params = getLocationRequestParams();
            // The wallet code from NetworkRequestManager is sent together with the brand code.
            params.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
            params.add(new NetworkRequestParam("brandcode", brandcode));

            NetworkClient.execute(TAG_LOAD_OUTLET_DETAILS, NetworkRequestManager.getInstance().generateNetworkRequest("brand_online_offers_brinofen_app", params), this);
            showProgressDialog("Loading Outlet Details ...");
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            SnackbarUtil.showLongLocationError(this, e);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_outlet_screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Position 0 is the header, so taps on it do nothing.
        if (position != 0) {

            MixpanelAPI mixpanelAPI = getMixpanelAPI();
            try {

                JSONObject props = new JSONObject();
                // Tracking indexes with position - 1 because position is only adjusted further
                // down; an exception is logged and does not stop navigation.
                props.put("cardid", outlet.getOffers().get(position - 1).getCardCode());
                props.put("offerid", outlet.getOffers().get(position - 1).getOfferCode());
                props.put("brandcode", brandcode);
                MixPanelUtil.track(mixpanelAPI, "online-brandoutlet", props);


            } catch (Exception e) {
                Log.e("TRACk", e.getMessage());
            }

            Intent offerDetailsIntent = new Intent(OnlineOutletScreen.this, OnlineOfferDetailsScreen.class);

            // the list header occupies position 0
            position = position - 1;
            // Example: tapping position 3 opens the offer at index 2 of outlet.getOffers(), which
            // matches the third row because rows were appended in the response's order.
            offerDetailsIntent.putExtra("cardid", outlet.getOffers().get(position).getCardCode());
            offerDetailsIntent.putExtra("offerid", outlet.getOffers().get(position).getOfferCode());
            // This brand code comes from the loaded response, while tracking above used the
            // brandcode extra.
            offerDetailsIntent.putExtra("brandcode", outlet.getBrandCode());

            startActivity(offerDetailsIntent);

        }
    }

    @Override
    public boolean isSharedRequired() {
        return true;
    }


    @Override
    public String getTitleForTheScreen() {
        return "";
    }

    @Override
    public void onSuccess(int callid, String response) {
        if (callid == TAG_LOAD_OUTLET_DETAILS) {
            hideProgressDialog();
            OnlineOutletResponseData responseData = JsonUtil.getObject(response, OnlineOutletResponseData.class);
            if (responseData.getSuccess()) {
                outlet = responseData.getResponse();
                String outletName = outlet.getBrandName();
                brandNameTextView.setText(outletName);
                brandUrlTextView.setText(outlet.getBrandUrl());
                // This local list shadows the field, and a null offers list is treated as empty.
                List<OnlineOutletOffer> outletOffers = outlet.getOffers();
                if (outletOffers == null) {
                    outletOffers = new ArrayList<>();
                }
                int size = outletOffers.size();
                // The title follows the count: 0 gives "No offer at Shop" plus a snackbar, 1 gives
                // "1 offer at Shop", 3 gives "3 offers at Shop".
                if (size == 0) {
                    SnackbarUtil.showLong(this, "No Offer For Your Selection");
                    setActionBarTitle("No offer at " + outletName);
                } else {
                    if (size > 1) {
                        setActionBarTitle(size + " offers at " + outletName);
                    } else {
                        setActionBarTitle(size + " offer at " + outletName);
                    }
                    // Offers are appended rather than replacing the list, so another successful
                    // response would add its offers after the ones already shown.
                    this.outletOffers.addAll(outletOffers);

                    adapter.notifyDataSetChanged();
                }
            } else {
                showGenericErrorAlert(responseData.getMessage());
            }

        }
    }

    @Override
    public void onProtocolError(int callId, String msg) {
        // Only the outlet request's tag is handled; any other tag leaves the progress dialog
        // showing.
        if (callId == TAG_LOAD_OUTLET_DETAILS) {
            hideProgressDialog();
            showProtocolErrorAlert();
        }
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        if (callId == TAG_LOAD_OUTLET_DETAILS) {
            hideProgressDialog();
            showNetworkErrorAlert();
        }
    }
}
