/*
 * Shared base for paged offer lists. Subclasses supply the list view, adapter, optional header and
 * item class; this class requests pages from the server, parses them and appends them to one list
 * that the adapter shows. setUpViews starts the first request only when no offer list was set
 * beforehand, and scrolling near the end asks for the next page through the same request method. A
 * response is parsed and merged only if its call id equals this fragment's index, and after a
 * successful reply the list goes back to the host screen through setSavedOfferList.
 */
package com.brinofen.android.offers.offer;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.BaseOfferAdapter;
import com.brinofen.android.offers.fragment.BaseFragment;
import com.brinofen.android.offers.model.OfferResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.ui.EndlessScrollListener;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * onAttach must run before setUpViews, because setUpViews builds its footer views on offerScreen
 * and every request reads location params from it.
 */
public abstract class BaseOfferFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener, NetworkResponseListener{


    private ListView offerListView;
    private BaseOfferAdapter<T>   adapter;
    private RelativeLayout footerView;
    private View headerView;

    /**
     * A 1-based page number sent as the "page" parameter. Each load-more from the scroll listener
     * raises it by one, and nothing here resets it, so only page 1 shows the blocking progress
     * dialog.
     */
    private int page = 1;


    /**
     * Null until setUpViews or setOffers sets it. The adapter is built over this list object, and
     * onSuccess appends to it in place and then notifies the adapter.
     */
    private List<T> offers;

    protected List<T> getOffers() {
        return offers;
    }

    protected OfferContainerScreen offerScreen;

    private EndlessScrollListener endlessScrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // Acts only when the listener's page is 2 or more. For example, page 2 raises this
            // fragment's page from 1 to 2 and requests it, and the footer spinner shows until a
            // reply or error hides it.
            if((page-2)>= 0){
                BaseOfferFragment.this.page = BaseOfferFragment.this.page+1;
                getOffersFromNetworkCall(getCategory());
                footerView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setUpViews(Bundle savedBundle) {
        // A fragment that the system recreates gets no setCategory or setIndex call; the
        // arguments that OfferContainerScreen gave it hold both.
        if(category == null){
            category = getArguments().getString("title");
            index = getArguments().getInt("selectedIndex");
        }
        offerListView = getOfferListView();
        headerView = getHeaderView();
        if(headerView!=null) {
            offerListView.addHeaderView(headerView);
        }
        offerListView.setHeaderDividersEnabled(false);

        // The footer is a small indeterminate spinner centred in a 100 by 100 pixel box. It is set
        // INVISIBLE rather than GONE, so the row keeps its height while hidden.
        footerView = new RelativeLayout(offerScreen);
        ProgressBar bar = new ProgressBar(offerScreen, null, android.R.attr.progressBarStyleSmall);
        bar.setIndeterminate(true);
        bar.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        footerView.setVisibility(View.INVISIBLE);
        footerView.addView(bar, params);
        // Header and footer are added before setAdapter, which older Android versions require.
        // Not selectable: a tap on the spinner row reaches no offer.
        offerListView.addFooterView(footerView, null, false);

        offerListView.setOnScrollListener(endlessScrollListener);

        // A list given through setOffers skips the network call. Otherwise the first page is
        // requested and an empty list is made for the adapter; onSuccess also creates the list if
        // it is still null.
        if(offers==null){
            getOffersFromNetworkCall(getCategory());
            offers = new ArrayList<T>();
        }

        adapter = getAdapter();

        offerListView.setAdapter(adapter);
        offerListView.setOnItemClickListener(this);

    }

    /**
     * Set by setCategory and setIndex or read back from the arguments. The index is also the call
     * id of every request, which lets onSuccess pick out its own replies.
     */
    private String category;
    private int index;

    protected void getOffersFromNetworkCall(String category){
        Log.e("TAG", category);
        //for online
        if(category.equalsIgnoreCase("online")){
            try {
                // If the screen has no location, LocationNotFoundException skips the request and
                // shows a snackbar instead.
                List<NetworkRequestParam> params = offerScreen.getLocationRequestParams();
                params.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
                params.add(new NetworkRequestParam("page", page + ""));
                NetworkClient.execute(getIndex(),
                        NetworkRequestManager.getInstance().generateNetworkRequest("online_offers_brinofen_app", params), this);
                // Later pages show the footer spinner instead of this dialog.
                if(page==1) {
                    offerScreen.showProgressDialog("brinoFen is crunching offers for you! Hang on!");
                }
            }catch(GooglePlayLocationServiceActivity.LocationNotFoundException e){
                SnackbarUtil.showLongLocationError(offerScreen, e);
            }
        } else {

            try {
                String action = null;
                boolean isAll = false;
                if ("all".equalsIgnoreCase(category)) {
                    action = "all_offers";
                    isAll = true;
                } else {
                    action = "offer_by_category";
                }
                List<NetworkRequestParam> params = offerScreen.getLocationRequestParams();
                if (!isAll) {
                    params.add(new NetworkRequestParam("category", category));
                }
                params.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
                params.add(new NetworkRequestParam("page", page + ""));
                NetworkClient.execute(getIndex(),
                        NetworkRequestManager.getInstance().generateNetworkRequest(action, params), this);
                if (page == 1) {
                    offerScreen.showProgressDialog("brinoFen is crunching Offers Near you for your set of cards ! Hang on !");
                }
            } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
                SnackbarUtil.showLongLocationError(offerScreen, e);
            }
        }
    }

    protected abstract BaseOfferAdapter<T> getAdapter();

    protected abstract ListView getOfferListView();

    protected  abstract View getHeaderView();

    /**
     * The item class that JsonUtil binds as the type argument of OfferResponseData when it parses
     * each page.
     */
    protected abstract Class getOfferClassType();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onListItemClick(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an OfferContainerScreen; any other host makes this cast throw
        // ClassCastException.
        offerScreen = (OfferContainerScreen) activity;
    }

    protected abstract void onListItemClick(int position);


    /**
     * Shared by the success path and both error paths, so the load-more spinner is hidden after
     * any reply.
     */
    private void hideFooterProgress(){
        if(footerView.getVisibility()==View.VISIBLE){
            footerView.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onSuccess(int callid, String response) {
        // The dialog and footer are hidden before the call id check, so a reply meant for another
        // index also clears them.
        offerScreen.hideProgressDialog();
        hideFooterProgress();

        if(callid == getIndex()){
            // A body that cannot be parsed into this shape throws UnreadableJsonException from
            // here.
            OfferResponseData<T> data = JsonUtil.getOfferResponseData(response, OfferResponseData.class, getOfferClassType());
            if(data.getSuccess()){
                List<T> result = data.getResponse();
                if(result==null){
                    result = new ArrayList<T>();
                }
                // An empty or missing response list leaves offers unchanged and shows the server's
                // message instead.
                if(result.size()==0){
                    SnackbarUtil.showLong(offerScreen, data.getMessage());
                } else {
                    if(offers==null){
                        offers = new ArrayList<T>();
                    }
                    offers.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                // Runs for empty pages too, so the host gets the current list for this index after
                // each successful reply.
                offerScreen.setSavedOfferList(getIndex(), offers);

            } else {
                offerScreen.showGenericErrorAlert(data.getMessage());
            }
        }
    }

    @Override
    public void onProtocolError(int callId, String msg) {
        offerScreen.hideProgressDialog();
        offerScreen.showProtocolErrorAlert();
        hideFooterProgress();
    }

    @Override
    public void onCommunicationError(int callId, String errorMessage) {
        offerScreen.hideProgressDialog();
        offerScreen.showNetworkErrorAlert();
        hideFooterProgress();
    }


    /**
     * Sends an "offer" event with the outlet id and distance. It returns without tracking if
     * either value is null, and it logs rather than throws on any failure while building or
     * sending the event.
     */
    protected void mixPanelTrack(String outletCode, String outletDistance){
        if( outletCode== null || outletDistance==null){
            return ;
        }
        MixpanelAPI mpApi = offerScreen.getMixpanelAPI();
        try{
            JSONObject props = new JSONObject();
            props.put("id", outletCode);
            props.put("distance", outletDistance);
            MixPanelUtil.track(mpApi, "offer", props);
        }catch(Exception e){
            Log.e("TRACk", e.getMessage());
        }

    }

    /**
     * Call this before setUpViews to skip the first network request; the given list then becomes
     * the list the adapter is built over.
     */
    public void setOffers(List<T> offers) {
        this.offers = offers;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
