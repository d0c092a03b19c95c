/*
 * Host part that Robolectric lacks (not app code): the host gives the app's package no signing
 * certificate, which SpendsMart reads at start. This shadow supplies a stand-in certificate when
 * the package has none, as a signed install would.
 */
package com.brinofen.android.offers.stubs;

import android.app.ApplicationPackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {
    private static final Signature STAND_IN_CERTIFICATE = new Signature("30820122300d06092a864886f70d01010105000382010f00");

    @Implementation
    protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        PackageInfo info = super.getPackageInfo(packageName, flags);
        // On a device the signatures come from the package's real certificate; here one fixed
        // signature is put in, and only when signatures were asked for and none are set.
        if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
            info.signatures = new Signature[]{STAND_IN_CERTIFICATE};
        }
        return info;
    }
}
