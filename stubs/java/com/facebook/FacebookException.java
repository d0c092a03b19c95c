/*
 * Stand-in for the Facebook SDK's login (not the real library, a sign-in service that cannot be
 * reached here): a plain replacement with only the members this app calls. It signs in the
 * device's Facebook account (a "com.facebook.auth.login" account in Android's AccountManager,
 * which the run gives, with "id", "name" and, where given, "email" user data) and answers the "me"
 * request with it. Answers come on the main thread.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
