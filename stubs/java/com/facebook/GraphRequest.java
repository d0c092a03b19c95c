/*
 * Stand-in for the Facebook SDK's login (not the real library, a sign-in service that cannot be
 * reached here): a plain replacement with only the members this app calls. It signs in the
 * device's Facebook account (a "com.facebook.auth.login" account in Android's AccountManager,
 * which the run gives, with "id", "name" and, where given, "email" user data) and answers the "me"
 * request with it. Answers come on the main thread.
 */
package com.facebook;

import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "me" request: the signed-in account's fields named in "fields". The email is answered only
 * when the token holds the "email" permission and the account has one.
 */
public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, which sends a network request and returns a task, this returns nothing and
     * reads the account's user data on the main thread.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = new JSONObject();
                AccountManager manager = AccountManager.get(FacebookSdk.getApplicationContext());
                String fields = parameters.getString("fields", "id,name");
                try {
                    for (String field : fields.split(",")) {
                        String value = manager.getUserData(accessToken.getAccount(), field);
                        boolean allowed = !"email".equals(field) || accessToken.getPermissions().contains("email");
                        if (value != null && allowed) {
                            me.put(field, value);
                        }
                    }
                } catch (JSONException e) {
                    // The SDK reports errors through the response's error; here they are thrown
                    // instead.
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
