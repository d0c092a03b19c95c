/*
 * Lets a signed-in user pick a city and then logs them in to the server before opening the wallet.
 * Setup reads the stored social user, identifies them to Mixpanel and works out a country code;
 * startOperations then asks the server for that country's cities. The city reply fills a grid with
 * the nearest city preselected, and taps change the selection held in selectedIndex. Done sends
 * the login request, and a successful reply saves the chosen city and the returned user locally,
 * stores the index and replaces this screen with WalletScreen.
 */
package com.brinofen.android.offers.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.CityAdapter;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.model.CityResponseData;
import com.brinofen.android.offers.model.LoggedInUserResponseData;
import com.brinofen.android.offers.model.SocialUser;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.ui.ExpandableHeightGridView;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.WalletCount;

import java.util.Iterator;
import java.util.List;

public class WelcomeScreen extends BaseActivity implements View.OnClickListener, NetworkResponseListener {
    /**
     * Call ids that tell the city reply from the login reply in onSuccess.
     */
    private static final int TAG_GET_ALL_CITIES = 1;
    private static final int TAG_LOGIN = 2;
    /**
     * Index into serverCities of the chosen city; set to the nearest city by updateUI, changed by
     * grid taps, and read when logging in and after login succeeds.
     */
    int selectedIndex = 0;
    String isoCode;
    /**
     * Cities for isoCode as returned by the server; null until the city reply arrives, which
     * onClick checks first.
     */
    List<City> serverCities;
    private TextView emailTextView;
    private TextView errorTextView;

    private SocialUser socialUser;

    @Override
    public void setupViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome_screen);
        // Reads the locally saved social user with id 1; every user field used later on this
        // screen comes from it.
        socialUser = SocialUser.findById(SocialUser.class, 1L);

        // Uses the email as the Mixpanel id for both events and people, sets name and email as
        // people properties and registers push with the app's sender id.
        MixpanelAPI mixpanelAPI = getMixpanelAPI();
        mixpanelAPI.identify(socialUser.getEmail());
        mixpanelAPI.getPeople().identify(socialUser.getEmail());
        mixpanelAPI.getPeople().set("$email", socialUser.getEmail());
        mixpanelAPI.getPeople().set("$name", socialUser.getName());
        mixpanelAPI.getPeople().initPushHandling(getResources().getString(R.string.android_push_sender_id));

        errorTextView = (TextView) findViewById(R.id.welcome_tv_error);
        errorTextView.setVisibility(View.GONE);
        errorTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        ((TextView) findViewById(R.id.welcome_tv_choose_city)).setTypeface(FontManager.getInstance().get(this,
                FontManager.PROXIMA.SEMIBOLD));
        ((TextView) findViewById(R.id.welcome_tv_user_account)).setTypeface(FontManager.getInstance().get(this,
                FontManager.PROXIMA.SEMIBOLD));
        TextView doneTextView = (TextView) findViewById(R.id.welcome_tv_done);
        doneTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
        doneTextView.setOnClickListener(this);
        emailTextView = (TextView) findViewById(R.id.welcome_tv_email);
        emailTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
        emailTextView.setText(socialUser.getEmail());

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The network country is preferred. The SIM country is used when the network value is
        // null or empty.
        isoCode = tm.getNetworkCountryIso();
        if (TextUtils.isEmpty(isoCode)) {
            isoCode = tm.getSimCountryIso();
        }

        // Emulator builds from that manufacturer get a fixed country code, which overrides both
        // values above.
        if (Build.MANUFACTURER.equalsIgnoreCase("Genymotion")) {
            isoCode = "in";
        }

    }

    @Override
    public void startOperations() {
        getAllCities();
    }

    /**
     * Sends the location parameters plus isocode. Without a location the request is not sent and
     * an app-close alert is shown instead.
     */
    private void getAllCities() {
        try {
            List<NetworkRequestParam> params = getLocationRequestParams();
            params.add(new NetworkRequestParam("isocode", isoCode));
            NetworkClient.execute(TAG_GET_ALL_CITIES, NetworkRequestManager.getInstance()
                    .generateNetworkRequest("get_all_cities", params), this);
            showProgressDialog("Initializing application. Please wait..");
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            showAppCloseAlert("Could not get your current location. Please make sure that you have a valid internet connection with location ON. ");
        }
    }

    /**
     * Shows the grid and finds the city nearest the current location by a linear scan, comparing
     * each city's distance with the lowest seen so far. For example, distances 12, 4 and 9 give
     * idx 1. The strict less-than keeps the first city on a tie.
     */
    public void updateUI() {
        ExpandableHeightGridView citiesGridView = (ExpandableHeightGridView) findViewById(R.id.welcome_gv_city);
        citiesGridView.setExpanded(true);
        citiesGridView.setVisibility(View.VISIBLE);
        // Starts high so that any real distance replaces it. idx stays -1 only if no city has a
        // centre; onSuccess never calls this method with an empty serverCities.
        float lowestDistance = Integer.MAX_VALUE;
        int i = 0;
        int idx = -1;
        for (Iterator<City> iterator = serverCities.iterator(); iterator.hasNext(); ) {
            City city = iterator.next();
            String name = city.getCityName();
            float distance = city.getDistanceWithOtherLocation(getCurrentLocation());
            if (distance < lowestDistance) {
                lowestDistance = distance;
                idx = i;
            }
            i++;
        }

        // The nearest city is the one highlighted and the one Done logs in with, until a tap.
        selectedIndex = idx;

        List<City> cities = City.listAll(City.class);
        Log.e("CITIES ==", "" + cities);

        // The adapter shows serverCities itself, so grid positions equal indexes into that list
        // and selectedIndex can be used on it directly.
        final CityAdapter adapter = new CityAdapter(this, -1, serverCities);

        citiesGridView.setAdapter(adapter);
        adapter.setSelectedPosition(idx);
        Log.e("lowestDistance", "" + lowestDistance);

        setGridViewListener(citiesGridView, adapter);
    }

    private void setGridViewListener(ExpandableHeightGridView citiesGridView, final CityAdapter adapter) {
        // The highlight follows selectedIndex, which updateUI set to the nearest city. Login reads
        // the same field, so a click must update both the adapter and the field.
        adapter.setSelectedPosition(selectedIndex);
        adapter.notifyDataSetChanged();
        citiesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }

        });
    }

    @Override
    public void onClick(View v) {
        // Three cases: no city reply yet, at least one city so login is sent, or an empty list
        // from a successful reply.
        if (v.getId() == R.id.welcome_tv_done) {
            if (serverCities == null) {
                SnackbarUtil.showLong(this, "Could not load cities. Please try again.");
            } else if (serverCities != null && serverCities.size() != 0) {
                String email = socialUser.getEmail();
                String cityName = serverCities.get(selectedIndex).getCityName();
                // The device's ANDROID_ID is sent as device_id.
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                try {
                    List<NetworkRequestParam> params = getLocationRequestParams();
                    params.add(new NetworkRequestParam("user_id", socialUser.getEmail()));
                    params.add(new NetworkRequestParam("social_id", socialUser.getSocialId()));
                    // The sign-in provider's enum constant name in lower case.
                    params.add(new NetworkRequestParam("login_source", socialUser.getSignInProvider().name()
                            .toLowerCase()));
                    params.add(new NetworkRequestParam("device_id", androidId));
                    NetworkClient.execute(TAG_LOGIN, NetworkRequestManager.getInstance().generateNetworkRequest(
                            "login", params), this);
                    showProgressDialog("Finalizing..");
                } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
                    SnackbarUtil.showLongLocationError(this, e);
                }
            } else {
                Toast.makeText(WelcomeScreen.this, "We are not live on your country yet.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess(int callid, String response) {
        // City reply: an empty list skips updateUI, so the grid gets no adapter and Done later
        // shows the not-live toast.
        if (callid == TAG_GET_ALL_CITIES) {
            CityResponseData cityResponseData = JsonUtil.getObject(response, CityResponseData.class);
            if (cityResponseData.getSuccess()) {
                serverCities = cityResponseData.getResponse();
                if (serverCities.size() == 0) {
                    SnackbarUtil.showLong(this, "We are not live on your country yet.");
                } else {
                    updateUI();
                }
                hideProgressDialog();
            } else {
                hideProgressDialog();
                showGenericErrorAlert(cityResponseData.getMessage());
            }
        }

        if (callid == TAG_LOGIN) {
            // The dialog is hidden first because both outcomes below end the wait.
            hideProgressDialog();
            LoggedInUserResponseData responseData = JsonUtil.getObject(response, LoggedInUserResponseData.class);
            if (responseData.getSuccess()) {
                // Saves the chosen city and the logged-in user locally and records the city index
                // before WalletScreen opens; finish removes this screen from the back stack.
                serverCities.get(selectedIndex).save();
                responseData.getResponse().save();
                WalletCount.updateSelectedCityIndex(this, selectedIndex);
                Intent i = new Intent(this, WalletScreen.class);
                startActivity(i);
                finish();
            } else {
                showGenericErrorAlert(responseData.getMessage());
            }
        }

    }

    @Override
    public void onProtocolError(int callId, String msg) {
        // Any failure of either request hides the dialog and shows an alert; no retry is made
        // here.
        hideProgressDialog();
        showProtocolErrorAlert();
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        hideProgressDialog();
        showNetworkErrorAlert();
    }

}
