/*
 * Shows the user's saved cards as a list and deletes a card through the server. Card names and
 * card codes sit in two parallel lists that share indexes. populateAndRefreshTab refills both
 * lists, replaces the locally stored Card rows, updates the wallet count and rebuilds the adapter
 * through updateUI. removeWallet sends a delete request for the code at a position, and onSuccess
 * passes the server's returned cards back into populateAndRefreshTab. Both lists are saved to
 * instance state and restored in setUpViews, and onAttach must set walletScreen before clicks or
 * network callbacks arrive.
 */
package com.brinofen.android.offers.fragment;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.UserWalletAdapter;
import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.model.Card;
import com.brinofen.android.offers.model.CardResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.ui.ExpandableHeightListView;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.WalletCount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWalletFragment extends BaseFragment implements View.OnClickListener, NetworkResponseListener {

    ExpandableHeightListView userCardListView;
    UserWalletAdapter userwalletAdapter;

    WalletScreen walletScreen;
    private TextView descTextView;

    /**
     * Display names; the entry at index i belongs to the code at walletCardIds index i.
     */
    private ArrayList<String> walletCardValues;
    private ArrayList<String> walletCardIds;

    /**
     * Call id passed to NetworkClient.execute and matched in onSuccess to recognise the delete
     * response.
     */
    private static final int TAG_DELETE_CARD = 3;


    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_user_wallet;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Either list may still be null if no cards were loaded; on restore, updateUI then only
        // sets the description.
        outState.putStringArrayList("walletCardValues", walletCardValues);
        outState.putStringArrayList("walletCardIds", walletCardIds);

    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {

        descTextView = (TextView)findViewById(R.id.user_wallet_tv_desc);
        descTextView.setTypeface(FontManager.getInstance().get(this.getActivity(), FontManager.PROXIMA.SEMIBOLD));
        descTextView.setOnClickListener(this);

        userCardListView = (ExpandableHeightListView) findViewById(R.id.user_wallet_lv);
        userCardListView.setExpanded(true);
        // The empty footer is added before updateUI sets any adapter.
        userCardListView.addFooterView(new View(this.getActivity()));
        if (savedInstanceState != null) {
            walletCardValues = savedInstanceState.getStringArrayList("walletCardValues");
            walletCardIds = savedInstanceState.getStringArrayList("walletCardIds");
            // Only a restore shows cards here; on first creation the list stays empty until
            // populateAndRefreshTab is called.
            updateUI();
        }


    }

    @Override
    public void onClick(View v) {
        walletScreen.moveToAddCardScreen();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement WalletScreen.
        walletScreen = (WalletScreen) activity;

    }

    public void updateUI() {
        updateDesc();
        if (walletCardValues != null) {
            // A new adapter wraps the same walletCardValues list on every refresh.
            userwalletAdapter = new UserWalletAdapter(this, walletCardValues);
            userCardListView.setAdapter(userwalletAdapter);
            userwalletAdapter.notifyDataSetChanged();
        }
    }

    public void populateAndRefreshTab(List<Card> cards) {

        // The local Card table is emptied so the saved rows match the given list; if an
        // SQLiteException occurs, the save loop below still runs.
        try {
            Card.deleteAll(Card.class);
        } catch (SQLiteException e) {

        }
        // Clearing the lists in place keeps the objects the current adapter already holds.
        if (walletCardValues == null) {
            walletCardValues = new ArrayList<String>();
        } else {
            walletCardValues.clear();
        }

        if (walletCardIds == null) {
            walletCardIds = new ArrayList<String>();
        } else {
            walletCardIds.clear();
        }

        // For example, cards (c1, Gold) and (c2, Silver) give ids [c1, c2], values [Gold, Silver]
        // and a wallet count of 2.
        for (int index = 0; index < cards.size(); ++index) {


            Card card = cards.get(index);
            walletCardIds.add(card.getCardCode());
            walletCardValues.add(card.getCardName());
            card.save();
        }

        WalletCount.updateWallet(walletScreen, walletCardIds.size());
        updateUI();


    }

    private void updateDesc() {

        // The description shows only when there are no cards: a null or empty list makes it
        // VISIBLE, and any entries make it GONE.
        if (walletCardValues != null) {
            if (walletCardValues.size() > 0) {
                descTextView.setVisibility(View.GONE);
            }
        }

        if (walletCardValues == null || walletCardValues.size() == 0) {
            descTextView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * position indexes both parallel lists. If the location params throw
     * LocationNotFoundException, no request is sent, no dialog appears and nothing is tracked.
     */
    public void removeWallet(int position) {
        try {
            List<NetworkRequestParam> requestParams = walletScreen.getLocationRequestParams();
            requestParams.add(new NetworkRequestParam("card_code", walletCardIds.get(position)));
            requestParams.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
            requestParams.add(new NetworkRequestParam("operation", "delete"));
            NetworkClient.execute(TAG_DELETE_CARD,
                    NetworkRequestManager.getInstance().generateNetworkRequest("mywallet_operation", requestParams), this);
            // The dialog appears after the request is queued; each of the three callbacks hides
            // it.
            walletScreen.showProgressDialog("Updating your wallet");

            JSONObject props = new JSONObject();
            try {
                // A JSONException is only printed, and the event is still tracked without a card
                // name.
                props.put("card-name", walletCardValues.get(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            track(walletScreen, "wallet-deleted", props);
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            SnackbarUtil.showLongLocationError(walletScreen, e);
        }

    }

    @Override
    public void onSuccess(int callid, String response) {

        walletScreen.hideProgressDialog();

        // Responses for other call ids only hide the dialog.
        if (callid == TAG_DELETE_CARD) {
            CardResponseData cardResponseData = JsonUtil.getObject(response, CardResponseData.class);
            if (cardResponseData.getSuccess()) {

                walletScreen.hideProgressDialog();

                List<Card> cards = cardResponseData.getResponse();

                // A null card list is treated as an empty wallet, so the tab and the local table
                // are cleared.
                if (cards == null){
                    cards = new ArrayList<>();
                }
                SpendsMart.getInstance().setWalletUpdate(true);
                populateAndRefreshTab(cards);

            } else {

                walletScreen.hideProgressDialog();

                // On failure the lists and stored cards stay as they were, and the server message
                // is shown.
                walletScreen.showGenericErrorAlert(cardResponseData.getMessage());
            }
        }

    }

    @Override
    public void onProtocolError(int callId, String msg) {
        walletScreen.hideProgressDialog();
        walletScreen.showProtocolErrorAlert();

    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        // Same as the protocol case, but it shows the network error alert instead.
        walletScreen.hideProgressDialog();
        walletScreen.showNetworkErrorAlert();
    }


}
