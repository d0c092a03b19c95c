/*
 * An abstract Robolectric base class. resetDevice runs before every test, and the static helpers
 * set the shadowed device services, read dialogs and on-screen text, and drive real HTTP calls
 * through NetworkClient. NetworkClient answers by posting to the main looper, so every helper that
 * waits for a response must pump that looper through await or the answer never arrives. The server
 * address is changed through the NetworkRequestManager system property, and every helper that
 * changes it restores it in a finally block.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.model.LoggedInUser;
import com.brinofen.android.offers.model.LoggedInUserResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.stubs.Start;
import com.brinofen.android.offers.util.Constants;
import com.brinofen.android.offers.util.SingleLocationManager;
import com.brinofen.android.offers.util.WalletCount;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-ins, the device's location, country and accounts, and waiting
 * for the app's real network calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Coordinates in degrees for giveLocation.
     */
    static final double BENGALURU_LAT = 12.9716;
    static final double BENGALURU_LNG = 77.5946;
    static final String LOCATION_ERROR = "Could not get your current location. Please turn location on and try again.";

    @Before
    public void resetDevice() throws Exception {
        Start.startStandIns();
        // A finger on the screen, as a user's: lists keep no keyboard selection.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // SingleLocationManager and these static flags outlive a single test in the same process.
        // Each test therefore starts with no location, no code and both flags false.
        SingleLocationManager.getInstance().setLocation(null);
        SingleLocationManager.getInstance().setBrinofenCode(null);
        Constants.GO_TO_ADDCARD = false;
        BaseDrawerActivity.WALLET_SCREEN_OPENED = false;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void giveLocation(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time rather than left at 0, so the location carries a real fix
        // time.
        location.setTime(System.currentTimeMillis());
        // Sets the last known GPS location on Robolectric's LocationManager shadow, which a later
        // getLastKnownLocation for GPS then returns.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static void giveNetworkCountry(String iso) {
        // The shadow then reports iso, for example "in", as the network country to any code that
        // reads it from TelephonyManager.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(iso);
    }

    /**
     * An account of the type on the device, with its "name", "id" and (when not null) "email".
     */
    static void giveAccount(String type, String address, String name, String id, String email) {
        Bundle userData = new Bundle();
        userData.putString("name", name);
        userData.putString("id", id);
        if (email != null) {
            userData.putString("email", email);
        }
        // Adds the account with no password. The Bundle becomes its user data, read back through
        // AccountManager with the same keys.
        AccountManager.get(app()).addAccountExplicitly(new Account(address, type), null, userData);
    }

    /**
     * Runs the main thread while the app's requests go out, until the condition holds.
     */
    static void await(BooleanSupplier condition) {
        // The deadline is 15 seconds from now, checked after each pass, so the condition always
        // gets at least one look.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task posted to the main looper, including NetworkClient's answers,
            // so the condition sees their effects right after.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // A short sleep gives the request threads time to progress between passes.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String alertMessage() {
        AlertDialog alert = latestAlert();
        // Returns null when no dialog has been shown yet.
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /**
     * The texts the activity shows, in layout order (a snackbar's too).
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped together with all their children, so hidden text is
        // never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Buttons and edit fields are TextViews, so their texts count
        // too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * What WelcomeScreen leaves after Done: the server's login saved as the LoggedInUser (id 1,
     * replacing an earlier one), and the wallet's count.
     */
    static LoggedInUser logIn(String email, String... cardCodes) {
        // A one-slot array, so the anonymous listener can write the answer that the await
        // condition reads, since captured locals must be effectively final.
        final String[] answer = new String[1];
        NetworkResponseListener listener = new NetworkResponseListener() {
            @Override
            public void onSuccess(int callid, String response) {
                answer[0] = response;
            }

            @Override
            public void onProtocolError(int callId, String msg) {
                // Any error answer fails the test at once, with the server's text or the exception
                // message as the reason.
                fail(msg);
            }

            @Override
            public void onCommunicationError(int callId, String msg) {
                fail(msg);
            }
        };
        // Sends the login action with the email as user id and fixed values for the other fields,
        // then waits for the answer.
        NetworkClient.execute(1, NetworkRequestManager.getInstance().generateNetworkRequest("login", params(
                "user_id", email, "social_id", "1", "login_source", "google", "device_id", "test")), listener);
        await(() -> answer[0] != null);
        // Parses the answer into a LoggedInUser through the same JsonUtil and response type the
        // app uses.
        LoggedInUser user = JsonUtil.getObject(answer[0], LoggedInUserResponseData.class).getResponse();
        // An existing row 1 is kept and only its two codes are replaced, so its other stored
        // fields survive. Without one, the parsed user is saved instead.
        LoggedInUser stored = LoggedInUser.findById(LoggedInUser.class, 1L);
        if (stored != null) {
            stored.setWalletCode(user.getWalletCode());
            stored.setBrinofenCode(user.getBrinofenCode());
            user = stored;
        }
        user.save();
        // Adds each card to the user's wallet one request at a time, waiting for each answer
        // before sending the next.
        for (String card : cardCodes) {
            // Cleared so the wait below sees this card's answer and not the previous one.
            answer[0] = null;
            NetworkClient.execute(2, NetworkRequestManager.getInstance().generateNetworkRequest("mywallet_operation", params(
                    "card_code", card, "wallet_code", user.getWalletCode(), "operation", "add")), listener);
            await(() -> answer[0] != null);
        }
        // The local count is set to the number of cards passed in, not read back from the server.
        WalletCount.updateWallet(app(), cardCodes.length);
        return user;
    }

    /**
     * Launches a screen while the server cannot be reached, and waits for the network alert.
     */
    static void awaitNetworkAlertWithServerDown(Runnable launch) {
        // The current address is read before the change, so the finally block can restore it even
        // if launch or the wait fails.
        String server = NetworkRequestManager.getServerAddress();
        System.setProperty(NetworkRequestManager.SERVER_ADDRESS_SETTING, "http://127.0.0.1:1/");
        try {
            launch.run();
            // Returns once the latest alert shows exactly this message, or fails after 15 seconds.
            await(() -> "Sorry - Slow connection. This is taking longer than expected.".equals(alertMessage()));
        } finally {
            System.setProperty(NetworkRequestManager.SERVER_ADDRESS_SETTING, server);
        }
    }

    /**
     * Runs the step while the app's server is a local one whose handler answers every request.
     */
    static void withServer(HttpHandler handler, Runnable step) throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the server
        // address.
        HttpServer stand = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stand.createContext("/", handler);
        stand.start();
        String server = NetworkRequestManager.getServerAddress();
        // Keeps the trailing slash, because generateNetworkRequest appends the action directly to
        // this address.
        System.setProperty(NetworkRequestManager.SERVER_ADDRESS_SETTING, "http://127.0.0.1:" + stand.getAddress().getPort() + "/");
        try {
            step.run();
        } finally {
            System.setProperty(NetworkRequestManager.SERVER_ADDRESS_SETTING, server);
            // stop(0) ends the server without waiting for exchanges still open. It runs after the
            // address is restored.
            stand.stop(0);
        }
    }

    /**
     * Points the stored user at a wallet the server does not hold, and returns its refusal.
     */
    static String useUnknownWallet() {
        // Requires a user stored with id 1, as logIn leaves. Otherwise findById gives null and the
        // next line throws NullPointerException.
        LoggedInUser stranger = LoggedInUser.findById(LoggedInUser.class, 1L);
        stranger.setWalletCode("WAL0");
        stranger.save();
        return "Unknown wallet WAL0";
    }

    static List<NetworkRequestParam> params(String... namesAndValues) {
        List<NetworkRequestParam> params = new ArrayList<>();
        // Reads the arguments in pairs. For example, ("a", "1", "b", "2") gives a=1 and b=2, and
        // an odd count throws ArrayIndexOutOfBoundsException when it reaches the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new NetworkRequestParam(namesAndValues[i], namesAndValues[i + 1]));
        }
        return params;
    }

    static boolean contains(List<String> texts, String... wanted) {
        // True when each wanted text appears somewhere in texts, in any order. A text repeated in
        // wanted needs only one match.
        return texts.containsAll(Arrays.asList(wanted));
    }
}
