/*
 * Stand-in for Google Play services (not the real library, which cannot run here): a plain
 * replacement with only the members this app calls. It connects on the main thread; Plus signs in
 * the device's Google account (a "com.google" account in Android's AccountManager, which the run
 * gives), and the fused location API answers the LocationManager's last known location.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

/**
 * The person is the signed-in account: its "name" and "id" user data where the account has them,
 * else the part of the address before '@' and the address itself.
 */
public final class Plus {
    public static final Api API = new Api("Plus.API");
    public static final People PeopleApi = new People();
    public static final Account AccountApi = new Account();

    private Plus() {
    }

    public static final class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            android.accounts.Account account = client.getAccount();
            if (account == null) {
                return null;
            }
            AccountManager manager = AccountManager.get(client.getContext());
            String name = manager.getUserData(account, "name");
            String id = manager.getUserData(account, "id");
            // The person comes from the device account, not a Google+ profile; an account
            // "name@host" with no user data gives id "name@host" and display name "name".
            return new Person(id != null ? id : account.name,
                    name != null ? name : account.name.split("@")[0]);
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            return client.getAccount() == null ? null : client.getAccount().name;
        }
    }
}
