/*
 * Stand-in for Google Play services (not the real library, which cannot run here): a plain
 * replacement with only the members this app calls. It connects on the main thread; Plus signs in
 * the device's Google account (a "com.google" account in Android's AccountManager, which the run
 * gives), and the fused location API answers the LocationManager's last known location.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    /**
     * Errors the user can mend by installing, updating or enabling Google Play services.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
                                        DialogInterface.OnCancelListener cancelListener) {
        // Builds a dialog for any code, never null, with only a Cancel button; the Play services
        // dialog offers to install, update or enable the service.
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services is not available (error " + errorCode + ").")
                .setOnCancelListener(cancelListener)
                .setNegativeButton("Cancel", null)
                .create();
    }
}
