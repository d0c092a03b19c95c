/*
 * A SugarRecord for one signed-in account, whose plain String fields are what Sugar stores as
 * columns. There are no setters, so values come only from the four-argument constructor or from
 * loading a saved row.
 */
package com.brinofen.android.offers.model;

import com.brinofen.android.offers.screen.LoginScreen;
import com.orm.SugarRecord;

/**
 * The account a user signed in with, saved through SugarRecord with id 1 until the server login.
 * The provider is stored under its enum name.
 */
public class SocialUser extends SugarRecord<SocialUser> {
    private String name;
    private String email;
    private String socialId;
    private String signInProvider;

    /**
     * Sugar builds loaded records through this constructor.
     */
    public SocialUser() {
    }

    public SocialUser(String name, String email, String socialId, LoginScreen.SignInProvider signInProvider) {
        this.name = name;
        this.email = email;
        this.socialId = socialId;
        // A null provider throws NullPointerException here, before anything is stored.
        this.signInProvider = signInProvider.name();
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSocialId() {
        return socialId;
    }

    public LoginScreen.SignInProvider getSignInProvider() {
        // valueOf throws IllegalArgumentException when the stored text matches no constant. It
        // throws NullPointerException when signInProvider is null, as on an object made with the
        // empty constructor and never loaded.
        return LoginScreen.SignInProvider.valueOf(signInProvider);
    }

    @Override
    public String toString() {
        return name + " <" + email + "> (" + signInProvider + ")";
    }
}
