/*
 * Stand-in for Google Play services (not the real library, which cannot run here): a plain
 * replacement with only the members this app calls. It connects on the main thread; Plus signs in
 * the device's Google account (a "com.google" account in Android's AccountManager, which the run
 * gives), and the fused location API answers the LocationManager's last known location.
 */
package com.google.android.gms.common;

public final class Scopes {
    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
