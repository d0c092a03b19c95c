/*
 * Stand-in for Google Play services (not the real library, which cannot run here): a plain
 * replacement with only the members this app calls. It connects on the main thread; Plus signs in
 * the device's Google account (a "com.google" account in Android's AccountManager, which the run
 * gives), and the fused location API answers the LocationManager's last known location.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {
        /**
         * The newest last known location of the device's providers, or null when none has one.
         */
        public Location getLastLocation(GoogleApiClient client) {
            // Unlike the fused provider, this takes the latest-timed fix among all LocationManager
            // providers, enabled or not, and never checks that the client is connected.
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }
    }
}
