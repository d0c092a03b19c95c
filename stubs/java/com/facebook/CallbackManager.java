/*
 * Stand-in for the Facebook SDK's login (not the real library, a sign-in service that cannot be
 * reached here): a plain replacement with only the members this app calls. It signs in the
 * device's Facebook account (a "com.facebook.auth.login" account in Android's AccountManager,
 * which the run gives, with "id", "name" and, where given, "email" user data) and answers the "me"
 * request with it. Answers come on the main thread.
 */
package com.facebook;

import android.content.Intent;

/**
 * Login answers reach their callback directly, so no activity result belongs to this manager.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Always false here, whereas the SDK's manager returns true when it handles a
                    // registered login result.
                    return false;
                }
            };
        }
    }
}
