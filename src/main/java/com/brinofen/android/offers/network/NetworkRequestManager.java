/*
 * One shared instance builds each NetworkRequest by appending an action to the server address. It
 * finds the LoggedInUser saved with id 1 to supply the wallet code. Both addresses are read from
 * System properties on every call, so setting or restoring a property affects the next request
 * without rebuilding anything.
 */
package com.brinofen.android.offers.network;

import com.brinofen.android.offers.model.LoggedInUser;

import java.util.List;

/**
 * Builds the requests for the server's actions and reads the logged-in user that WelcomeScreen
 * saved. The two addresses are settings: a system property overrides each default.
 */
public class NetworkRequestManager {
    public static final String SERVER_ADDRESS_SETTING = "brinofen.server";
    public static final String DISTANCE_MATRIX_ADDRESS_SETTING = "brinofen.distancematrix";
    private static final String DEFAULT_SERVER_ADDRESS = "https://api.brinofen.com/offers/";
    private static final String DEFAULT_DISTANCE_MATRIX_ADDRESS = "https://maps.googleapis.com/maps/api/distancematrix/json";

    private static final NetworkRequestManager INSTANCE = new NetworkRequestManager();

    private NetworkRequestManager() {
    }

    public static NetworkRequestManager getInstance() {
        return INSTANCE;
    }

    public static String getServerAddress() {
        // Read fresh each time rather than cached, which lets tests point the app at a local
        // server and put the address back afterwards.
        return System.getProperty(SERVER_ADDRESS_SETTING, DEFAULT_SERVER_ADDRESS);
    }

    public static String getDistanceMatrixAddress() {
        return System.getProperty(DISTANCE_MATRIX_ADDRESS_SETTING, DEFAULT_DISTANCE_MATRIX_ADDRESS);
    }

    /**
     * The action is the last part of the address, e.g. "login" is posted to <server>/login.
     */
    public NetworkRequest generateNetworkRequest(String action, List<NetworkRequestParam> params) {
        // No separator is added, so the address must end with a slash, as the default does. For
        // example, action "mywallet_operation" becomes the server address followed directly by
        // "mywallet_operation".
        return new NetworkRequest(getServerAddress() + action, params);
    }

    /**
     * The user stored after the server login, or null before it.
     */
    public LoggedInUser getLoggedInUser() {
        return LoggedInUser.findById(LoggedInUser.class, 1L);
    }

    public String getWalletCode() {
        LoggedInUser user = getLoggedInUser();
        // Returns null both when no user row exists and when the stored user has no wallet code.
        return user == null ? null : user.getWalletCode();
    }
}
