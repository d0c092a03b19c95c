/*
 * Application class that, on creation, sets up a shared Jackson ObjectMapper and logs a Base64 SHA
 * digest of each package signing certificate. It then initializes the Facebook SDK, clears the
 * wallet-update flag and starts Crashlytics through Fabric. The mapper and the flag are static
 * fields, so any SpendsMart object, including the one getInstance builds, reads and writes the
 * same values.
 */
package com.brinofen.android.offers.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orm.SugarApp;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SpendsMart extends SugarApp {

    private static SpendsMart _instance;
    /**
     * Lazily builds an object with new; its getters and setters touch only static fields, so they
     * reflect what onCreate and callers have set.
     */
    public static synchronized SpendsMart getInstance() {
        if(_instance == null) {
            _instance = new SpendsMart();
        }
        return _instance;
    }

    private static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    private static ObjectMapper objectMapper;

    /**
     * Cleared in onCreate; UserWalletFragment sets it true after a successful card delete.
     */
    private static  boolean walletUpdate;


    @Override
    public void onCreate() {

        // The SugarApp base runs its own setup first, before the mapper and SDKs are configured.
        super.onCreate();


        setObjectMapper(new ObjectMapper());


        try
        {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.brinofen.android.offers",
                    PackageManager.GET_SIGNATURES);
            // GET_SIGNATURES is what fills info.signatures, so one digest line is printed and
            // logged per signature.
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                System.out.println("Share.setUpViews()\n\n  " + keyHash);
                Log.i("Digest: ", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Test",e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("Test",e.getMessage());
        }

        FacebookSdk.sdkInitialize(getApplicationContext());

        setWalletUpdate(false);

        Crashlytics crashlytics = new Crashlytics();
        Fabric.with(this, crashlytics);
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    private void setObjectMapper(ObjectMapper objectMapper) {
        SpendsMart.objectMapper = objectMapper;
    }

    public boolean isWalletUpdate() {
        return walletUpdate;
    }

    public void setWalletUpdate(boolean walletUpdate) {
        SpendsMart.walletUpdate = walletUpdate;
    }

}
