/*
 * Holds one shared location and one cached code for the whole process, reached through
 * getInstance; the nested holder class creates that single instance the first time getInstance
 * runs.
 */
package com.brinofen.android.offers.util;

import android.location.Location;

import com.brinofen.android.offers.network.NetworkRequestManager;

public final class SingleLocationManager {

    private String brinoFenCode;
    /**
     * Null until setLocation is called; getLocation returns whatever was stored last, including
     * null.
     */
    private Location location;

    private SingleLocationManager() {
    }

    public void setBrinofenCode(String brinoFenCode) {
        this.brinoFenCode = brinoFenCode;
    }

    /**
     * The JVM initializes this nested class only once, on the first getInstance call, so INSTANCE
     * is built lazily without any explicit locking.
     */
    private static class SingleLocationManagerHolder {
        private static final SingleLocationManager INSTANCE = new SingleLocationManager();
    }

    public static SingleLocationManager getInstance() {
        return SingleLocationManagerHolder.INSTANCE;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * On the first read this falls back to the logged-in user's code and keeps it. setBrinofenCode
     * replaces it.
     */
    public String getBrinofenCode() {
        if(brinoFenCode == null){
            brinoFenCode = NetworkRequestManager.getInstance().getLoggedInUser().getBrinofenCode();
        }
        return brinoFenCode;
    }
}
