/*
 * Stand-in for the Facebook SDK's login (not the real library, a sign-in service that cannot be
 * reached here): a plain replacement with only the members this app calls. It signs in the
 * device's Facebook account (a "com.facebook.auth.login" account in Android's AccountManager,
 * which the run gives, with "id", "name" and, where given, "email" user data) and answers the "me"
 * request with it. Answers come on the main thread.
 */
package com.facebook.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each requested read permission that Facebook knows is granted; any other name is denied.
 * public_profile is always granted.
 */
public class LoginManager {
    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callbackManager is ignored, and the result goes straight to this callback; in the
     * Facebook SDK the result reaches it only when the activity hands onActivityResult to that
     * CallbackManager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(final Activity activity, final Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Account[] accounts = AccountManager.get(activity).getAccountsByType(FacebookSdk.ACCOUNT_TYPE);
                if (accounts.length == 0) {
                    callback.onError(new FacebookException("No Facebook account on this device"));
                    return;
                }
                Set<String> granted = new HashSet<>();
                Set<String> denied = new HashSet<>();
                granted.add("public_profile");
                for (String permission : permissions) {
                    (READ_PERMISSIONS.contains(permission) ? granted : denied).add(permission);
                }
                callback.onSuccess(new LoginResult(new AccessToken(accounts[0], granted), denied));
            }
        });
    }
}
