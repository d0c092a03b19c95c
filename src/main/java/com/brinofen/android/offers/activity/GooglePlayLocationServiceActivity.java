/*
 * Gets a one-off last-known location before a screen starts its work: a subclass calls
 * checkLocationAndProvideCallBack, Google Play services answers through onConnected or
 * onConnectionFailed, and both paths end in startOperations. onConnected stores any fix in
 * SingleLocationManager, and getCurrentLocation and getLocationRequestParams read it back from
 * there. The class also owns one lazily built progress dialog that subclasses show and hide.
 */
package com.brinofen.android.offers.activity;

import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.util.SingleLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. It asks Google Play services' fused location API for the device's
 * location, keeps it in SingleLocationManager and then starts the screen's work, also when no
 * location came, so that each screen shows its own message.
 */
public abstract class GooglePlayLocationServiceActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient locationClient;
    private ProgressDialog progressDialog;

    /**
     * Runs once the location lookup has ended.
     */
    public abstract void startOperations();

    /**
     * Connecting is asynchronous; the outcome arrives later on one of the callbacks below.
     */
    protected void checkLocationAndProvideCallBack() {
        locationClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        locationClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Can be null, for example with location turned off; then nothing is stored here, and
        // whatever SingleLocationManager held before is left as it was.
        Location location = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        if (location != null) {
            SingleLocationManager.getInstance().setLocation(location);
        }
        // The client is needed only for this one read, so it is released before the work starts.
        locationClient.disconnect();
        startOperations();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The work still starts; with nothing stored, getLocationRequestParams will throw.
        startOperations();
    }

    public Location getCurrentLocation() {
        return SingleLocationManager.getInstance().getLocation();
    }

    /**
     * A new list each call, so callers can add their own params after the position.
     */
    public List<NetworkRequestParam> getLocationRequestParams() throws LocationNotFoundException {
        Location location = getCurrentLocation();
        if (location == null) {
            throw new LocationNotFoundException();
        }
        // Example: latitude 12.97 and longitude 77.59 give lat=12.97 and lng=77.59, formatted by
        // String.valueOf.
        List<NetworkRequestParam> params = new ArrayList<NetworkRequestParam>();
        params.add(new NetworkRequestParam("lat", String.valueOf(location.getLatitude())));
        params.add(new NetworkRequestParam("lng", String.valueOf(location.getLongitude())));
        return params;
    }

    public void showProgressDialog(String body) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so only hideProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(body);
        // A second call while the dialog is shown only swaps the message; a finishing activity is
        // skipped, as its window is going away.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static class LocationNotFoundException extends Exception {
        public LocationNotFoundException() {
            super("Could not get your current location. Please turn location on and try again.");
        }
    }
}
