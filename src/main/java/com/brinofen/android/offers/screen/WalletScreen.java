/*
 * Shows the user's card wallet in a two-page pager: page 0 lists the cards already in the wallet
 * and page 1 offers the choices for adding a card. Once the views are built, startOperations
 * creates both fragments and, on a fresh start only, asks the server for all countries. The reply
 * picks a country and chains a second request for the card types, networks, banks and wallet of
 * that country. That second reply is turned into parallel name and id lists held in fields, then
 * pushed into both fragments, which are looked up by the tag the pager adapter gave them. One
 * progress dialog spans both requests and is hidden on the final reply or on any error.
 */
package com.brinofen.android.offers.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.WalletFragmentPagerAdapter;
import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.fragment.ServerCardFragment;
import com.brinofen.android.offers.fragment.UserWalletFragment;
import com.brinofen.android.offers.model.Bank;
import com.brinofen.android.offers.model.Card;
import com.brinofen.android.offers.model.CardType;
import com.brinofen.android.offers.model.CardTypeNetworkBankWithMyWallet;
import com.brinofen.android.offers.model.CardTypeNetworkBankWithMyWalletResponseData;
import com.brinofen.android.offers.model.Country;
import com.brinofen.android.offers.model.CountryResponseData;
import com.brinofen.android.offers.model.Network;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.ui.HeightWrappingViewPager;
import com.brinofen.android.offers.ui.indicator.TabPageIndicator;
import com.brinofen.android.offers.util.Constants;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.WalletCount;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Listens to the tab strip and the pager so that each follows the other, to the Done button, and
 * to both network calls, which are told apart by the call id passed to NetworkClient.execute.
 */
public class WalletScreen extends BaseDrawerActivity implements TabPageIndicator.OnTabSelectedListener, ViewPager.OnPageChangeListener, View.OnClickListener, NetworkResponseListener {
    String message = "Wallet Updated Succesfully";
    /**
     * Call ids sent with each request and compared in onSuccess to tell the wallet-info reply from
     * the country reply.
     */
    private static final int TAG_CARDTYPE_NETWORK_BANK_WITH_MYWALLET = 1;
    private static final int TAG_COUNTRY = 2;
    private HeightWrappingViewPager pager;
    private TabPageIndicator indicator;
    FragmentPagerAdapter adapter;
    /**
     * Kept from setUpViews so that loadFirstTime can skip the country request when the activity is
     * being recreated.
     */
    private Bundle savedInstanceState;
    /**
     * Index of the visible page, written by both the tab listener and the page listener.
     */
    int SELECTED_PAGE = 0;
    /**
     * Country names and ISO codes at matching indexes, filled from the country reply and handed to
     * the add-card fragment.
     */
    private ArrayList<String> countryValues;
    private ArrayList<String> countryIds;
    /**
     * The name and id pairs from here down are parallel in the same way and are rebuilt by
     * populateData on every wallet-info reply.
     */
    private ArrayList<String> networkValues;
    private ArrayList<Integer> networkIds;
    private ArrayList<String> bankIds;
    private ArrayList<String> bankValues;
    private ArrayList<Integer> cardTypeIds;
    private ArrayList<String> cardTypeValues;
    /**
     * Cards in the wallet as returned by the last wallet-info reply, given to the page 0 fragment.
     */
    private List<Card> cards;
    /**
     * Position of the chosen country in countryValues and countryIds; set when a country is picked
     * and saved by populateData after a successful reply.
     */
    private int selectedCountryIndex;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_wallet_screen;
    }

    /**
     * NewApi is suppressed because setBackground needs API 16; the SDK check in the loop keeps
     * older devices on setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    @Override
    public void setUpViews(Bundle savedInstanceState) {
        Log.e("WalletScreen", "setUpViews");
        TextView doneTextView = (TextView) findViewById(R.id.done);
        doneTextView.setOnClickListener(this);
        doneTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        pager = (HeightWrappingViewPager) findViewById(R.id.viewPager);
        indicator = (TabPageIndicator) findViewById(R.id.tabPageIndicator);
        indicator.setOnTabReselectedListener(this);
        final LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int[] images = new int[]{R.drawable.iv_selector_wallet_cards, R.drawable.iv_selector_wallet_add_card};
        String[] titles = new String[]{"Manage Cards", "Add Cards"};
        // Builds one tab per entry of images and titles, so both arrays must hold two items in the
        // same order as the pager's pages: Manage Cards at 0, Add Cards at 1.
        for (int i = 0; i < 2; i++) {
            View view;
            RelativeLayout child = (RelativeLayout) mInflater.inflate(R.layout.item_child_tab, null, false);
            ImageView imageView = (ImageView) child.findViewById(R.id.item_child_tab_iv_add);
            imageView.setImageResource(images[i]);
            TextView textView = (TextView) child.findViewById(R.id.item_child_tab_tv_title);
            textView.setText(titles[i]);
            textView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
            view = child.findViewById(R.id.item_child_tab_v);

            // A StateListDrawable uses the first state set that matches, so the empty set acting
            // as the default must be added last; pressed, focused and selected all show the
            // selected tab image.
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.tab_selected));
            states.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.tab_selected));
            states.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.tab_selected));
            states.addState(new int[]{}, getResources().getDrawable(R.drawable.tab_normal));
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(states);
            } else {
                view.setBackground(states);
            }
            indicator.addTab(i, child);
        }
        this.savedInstanceState = savedInstanceState;
        // Cleared again in both onStop and onDestroy, and set again in onResume.
        WALLET_SCREEN_OPENED = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WALLET_SCREEN_OPENED = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        WALLET_SCREEN_OPENED = false;
    }


    /**
     * Creates the pager's two pages in fixed order, wallet at 0 and add card at 1;
     * getFragmentForPosition and the casts in updateUI depend on that order. Retained instances
     * survive configuration changes.
     */
    private void setup() {
        List<Fragment> fragments = new Vector<Fragment>();
        UserWalletFragment userWalletFragment = (UserWalletFragment) Fragment.instantiate(this,
                UserWalletFragment.class.getName());
        userWalletFragment.setRetainInstance(true);
        fragments.add(userWalletFragment);
        ServerCardFragment serverCardFragment = (ServerCardFragment) Fragment.instantiate(this,
                ServerCardFragment.class.getName());
        serverCardFragment.setRetainInstance(true);
        fragments.add(serverCardFragment);

        adapter = new WalletFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments created, so updateUI can find the
        // add-card fragment by tag even while page 0 is shown.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(this);
        loadFirstTime();
    }


    private void loadFirstTime() {
        // A non-null state means the activity is being recreated, and no country request is sent.
        if (savedInstanceState == null) {
            loadCountries();
        }
    }

    /**
     * First of the two chained requests; its reply is handled in onSuccess under TAG_COUNTRY. The
     * dialog opened here stays up until the second reply arrives or an error is reported.
     */
    private void loadCountries() {
        try {
            List<NetworkRequestParam> params = getLocationRequestParams();
            NetworkClient.execute(TAG_COUNTRY, NetworkRequestManager.getInstance()
                    .generateNetworkRequest("get_all_country", params), this);
            showProgressDialog("Loading Wallet..");
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            SnackbarUtil.showLongLocationError(this, e);
        }
    }

    /**
     * Requests card types, networks, banks and the user's wallet for the given ISO code, sending
     * the wallet code too. The index is stored first so the reply can save it and pass it to the
     * add-card fragment. onSuccess calls this with showProgress false because its own dialog is
     * still open.
     */
    public void loadCardTypeNetworkBankWithMyWallet(String iso, boolean showProgress, int index) {
        try {
            selectedCountryIndex = index;
            List<NetworkRequestParam> params = getLocationRequestParams();
            params.add(new NetworkRequestParam("isocode", iso));
            params.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
            if (showProgress) {
                showProgressDialog("Updating Selection..");
            }
            NetworkClient.execute(TAG_CARDTYPE_NETWORK_BANK_WITH_MYWALLET, NetworkRequestManager.getInstance()
                    .generateNetworkRequest("get_all_info", params), this);
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            // The chained call from the country answer still has "Loading Wallet.." showing.
            hideProgressDialog();
            SnackbarUtil.showLongLocationError(this, e);
        }
    }

    /**
     * Pushes the lists built by populateData into both fragments, then consumes the add-card flag
     * once, so a later onResume will not switch pages again.
     */
    private void updateUI() {

        //add card
        ServerCardFragment serverCardFragment = (ServerCardFragment) getFragmentForPosition(1);
        serverCardFragment.populate(selectedCountryIndex, countryValues, countryIds, cardTypeValues, cardTypeIds, networkValues, networkIds, bankValues, bankIds);

        //my wallet
        UserWalletFragment userWalletFragment = (UserWalletFragment) getFragmentForPosition(0);
        userWalletFragment.populateAndRefreshTab(cards);


        //add card
        if (Constants.GO_TO_ADDCARD) {
            Constants.GO_TO_ADDCARD = !Constants.GO_TO_ADDCARD;
            moveToAddCardScreen(); ///Add Card screen
        }
    }


    @Override
    public void startOperations() {
        setup();
    }

    /**
     * Checks the same flag as updateUI; whichever runs first while it is true switches to page 1
     * and sets it to false.
     */
    @Override
    public void onResume() {
        super.onResume();
        WALLET_SCREEN_OPENED = true;
        if (Constants.GO_TO_ADDCARD) {
            Constants.GO_TO_ADDCARD = !Constants.GO_TO_ADDCARD;
            moveToAddCardScreen();
        }
    }

    @Override
    public String getTitleForTheScreen() {
        return "My Wallet";
    }

    @Override
    public boolean isSharedRequired() {
        return false;
    }

    @Override
    public void onTabSelected(Object tag, int position) {
        Log.e("onTabSelected", "" + position);
        SELECTED_PAGE = position;
        pager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e("onPageSelected", "" + position);
        SELECTED_PAGE = position;
        indicator.setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //Switch the pager to the add card page
    public void moveToAddCardScreen() {
        pager.setCurrentItem(1, true);
    }

    //Fetch fragment for position to make UI changes

    public Fragment getFragmentForPosition(int position) {
        String tag = makeFragmentName(pager.getId(), adapter.getItemId(position));
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /**
     * Called with the new card list after a card is added; marks the app-wide wallet update and
     * refreshes page 0 only.
     */
    public void onCardAddedOnWallet(List<Card> cards) {
        SpendsMart.getInstance().setWalletUpdate(true);
        UserWalletFragment userWalletFragment = (UserWalletFragment) getFragmentForPosition(0);
        userWalletFragment.populateAndRefreshTab(cards);
    }


    //Tag under which FragmentPagerAdapter stores its fragments
    public static String makeFragmentName(int containerViewId, long id) {
        // For a pager with id 42 and item id 1 this gives android:switcher:42:1.
        return "android:switcher:" + containerViewId + ":" + id;
    }


    @Override
    public void onClick(View v) {
        //get wallet count
        if (WalletCount.getCount(this) > 0) {
            Intent offerIntent = new Intent(WalletScreen.this, OfferContainerScreen.class);
            offerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(offerIntent);
        } else {
            showAlert(this, "Info", "You need to add a card to view offers", "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    moveToAddCardScreen();
                }
            });
        }


    }

    /**
     * Unpacks the wallet-info reply into parallel name and id lists in server order, so
     * cardTypeValues.get(i) names the id at cardTypeIds.get(i). Fresh lists are made on each call,
     * so a new country replaces the old choices rather than adding to them.
     */
    private void populateData(CardTypeNetworkBankWithMyWalletResponseData responseData) {
        CardTypeNetworkBankWithMyWallet cardTypeNetworkBankWithMyWallet = responseData.getResponse();
        List<Card> myWalletList = cardTypeNetworkBankWithMyWallet.getMyWallet();
        List<CardType> cardtypeList = cardTypeNetworkBankWithMyWallet.getCardType();
        List<Network> networkList = cardTypeNetworkBankWithMyWallet.getNetwork();
        List<Bank> bankList = cardTypeNetworkBankWithMyWallet.getBank();

        // The country index is saved only after a successful reply; onSuccess reads it back on the
        // next country load.
        WalletCount.setSelectedCountryIndex(this, selectedCountryIndex);


        cardTypeValues = new ArrayList<String>();
        cardTypeIds = new ArrayList<Integer>();
        for (Iterator<CardType> iterator = cardtypeList.iterator(); iterator.hasNext(); ) {
            CardType cardType = iterator.next();
            cardTypeValues.add(cardType.getName());
            cardTypeIds.add(cardType.getId());
        }

        networkValues = new ArrayList<String>();
        networkIds = new ArrayList<Integer>();
        for (Iterator<Network> iterator = networkList.iterator(); iterator.hasNext(); ) {
            Network network = iterator.next();
            networkValues.add(network.getNetworkName());
            networkIds.add(network.getNetworkId());
        }


        bankValues = new ArrayList<String>();
        bankIds = new ArrayList<String>();
        for (Iterator<Bank> iterator = bankList.iterator(); iterator.hasNext(); ) {
            Bank bank = iterator.next();
            bankValues.add(bank.getBankName());
            bankIds.add(bank.getBankCode());
        }

        cards = myWalletList;
        updateUI();
    }

    @Override
    public void onSuccess(int callid, String response) {
        // Country reply: fills the country lists, picks one country and chains the wallet-info
        // request without opening a second dialog.
        if (callid == TAG_COUNTRY) {
            CountryResponseData responseData = JsonUtil.getObject(response, CountryResponseData.class);
            if (responseData.getSuccess()) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // SIM country code, compared ignoring case with each country's ISO code when no
                // index was saved.
                String isoCode = tm.getSimCountryIso();

                List<Country> countries = responseData.getResponse();
                Country selectedCountry = null;
                countryValues = new ArrayList<String>();
                countryIds = new ArrayList<String>();
                for (int i = 0; i < countries.size(); i++) {
                    Country country = countries.get(i);
                    countryValues.add(country.getCountryName());
                    countryIds.add(country.getCountryIso());
                }

                // Choice order is a saved index, else the first country whose ISO code matches the
                // SIM, else index 0. For example, with three countries and a saved index of 5 the
                // index becomes 0; with no saved index (-1) and the SIM matching the second
                // country, index 1 is used.
                selectedCountryIndex = WalletCount.getSelectedCountryIndex(this);
                if(selectedCountryIndex == -1){
                    for (int i = 0; i < countries.size(); i++) {
                        Country country = countries.get(i);
                        String serverCountryIsoCode = country.getCountryIso();
                        // The null check keeps the first match if the server lists the same code
                        // twice.
                        if (selectedCountry == null && serverCountryIsoCode.equalsIgnoreCase(isoCode)) {
                            selectedCountry = country;
                            selectedCountryIndex = i;
                        }
                    }
                }else{
                    if(selectedCountryIndex>=countries.size()){
                        selectedCountryIndex = 0;
                    }
                    selectedCountry = countries.get(selectedCountryIndex);
                }



                // Reached when there is no saved index and no country matches the SIM.
                if (selectedCountry == null) {
                    selectedCountryIndex = 0;
                    selectedCountry = countries.get(selectedCountryIndex);
                }
                loadCardTypeNetworkBankWithMyWallet(selectedCountry.getCountryIso(), false, selectedCountryIndex);
            } else {
                hideProgressDialog();
                showGenericErrorAlert(responseData.getMessage());
            }
        }
        // A separate if rather than else; the two ids differ, so at most one branch runs for a
        // reply.
        if (callid == TAG_CARDTYPE_NETWORK_BANK_WITH_MYWALLET) {
            CardTypeNetworkBankWithMyWalletResponseData responseData = JsonUtil.getObject(response, CardTypeNetworkBankWithMyWalletResponseData.class);
            if (responseData.getSuccess()) {
                // On success the fragments are filled before the dialog from loadCountries, or
                // from a shown update, is hidden.
                populateData(responseData);
                hideProgressDialog();
            } else {
                hideProgressDialog();
                showGenericErrorAlert(responseData.getMessage());
            }
        }
    }

    @Override
    public void onProtocolError(int callId, String msg) {
        // Either request failing ends the chain: the dialog is hidden and no retry is made here.
        hideProgressDialog();
        showProtocolErrorAlert();
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        hideProgressDialog();
        showNetworkErrorAlert();
    }
}
