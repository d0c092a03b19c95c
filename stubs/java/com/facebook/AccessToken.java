/*
 * Stand-in for the Facebook SDK's login (not the real library, a sign-in service that cannot be
 * reached here): a plain replacement with only the members this app calls. It signs in the
 * device's Facebook account (a "com.facebook.auth.login" account in Android's AccountManager,
 * which the run gives, with "id", "name" and, where given, "email" user data) and answers the "me"
 * request with it. Answers come on the main thread.
 */
package com.facebook;

import android.accounts.Account;

import java.util.Set;

public final class AccessToken {
    private final Account account;
    private final Set<String> permissions;

    /**
     * The SDK's token carries a token string and ids; this one holds just an Android account and
     * permissions.
     */
    public AccessToken(Account account, Set<String> permissions) {
        this.account = account;
        this.permissions = permissions;
    }

    public Account getAccount() {
        return account;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
