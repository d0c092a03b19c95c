/*
 * Robolectric tests of WelcomeScreen, which lists the cities of the network country, or the SIM's
 * when that is empty, preselects the one nearest the device location, and on Done stores the city,
 * a LoggedInUser and the city index before starting WalletScreen. Every test starts signed in
 * through a stored SocialUser with network country in; tests change location and country before
 * launch to reach the nearest-city, tapped-city and error paths.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;

import com.brinofen.android.offers.adapter.CityAdapter;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.model.LoggedInUser;
import com.brinofen.android.offers.model.SocialUser;
import com.brinofen.android.offers.screen.LoginScreen;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.screen.WelcomeScreen;
import com.brinofen.android.offers.ui.ExpandableHeightGridView;
import com.brinofen.android.offers.util.WalletCount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WelcomeTest extends AppTest {

    @Before
    public void signedIn() {
        // This SocialUser is saved before each test; its email is expected among the screen's
        // texts.
        new SocialUser("Asha Rao", "asha@example.com", "g-42", LoginScreen.SignInProvider.GOOGLE).save();
        // Network country in is the default; tests that need another country override it before
        // launch.
        giveNetworkCountry("in");
    }

    private static WelcomeScreen launch() {
        return Robolectric.buildActivity(WelcomeScreen.class).setup().get();
    }

    private static ExpandableHeightGridView loadedCities(WelcomeScreen screen) {
        final ExpandableHeightGridView grid = (ExpandableHeightGridView) screen.findViewById(R.id.welcome_gv_city);
        // Cities arrive asynchronously, so the grid's adapter is awaited before use.
        await(() -> grid.getAdapter() != null);
        return grid;
    }

    private static void done(final WelcomeScreen screen) {
        screen.findViewById(R.id.welcome_tv_done).performClick();
        // Waiting for the screen to finish ensures Done's work is complete before the next
        // activity and the stored records are read.
        await(screen::isFinishing);
        assertEquals(WalletScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearestCityIsPreselectedAndDoneLogsInWithIt() {
        // A point in Mumbai; the three Indian cities sit in the grid as Bengaluru at 0, Mumbai at
        // 1 and Delhi at 2, which is why the stored city index below is 1.
        giveLocation(19.05, 72.88);
        WelcomeScreen screen = launch();
        ExpandableHeightGridView grid = loadedCities(screen);

        assertTrue(texts(screen).contains("asha@example.com"));
        assertEquals(View.VISIBLE, grid.getVisibility());
        CityAdapter cities = (CityAdapter) grid.getAdapter();
        assertEquals(3, cities.getCount());
        assertEquals("Mumbai", cities.getItem(cities.getSelectedPosition()).getCityName());

        done(screen);
        assertEquals("Mumbai", City.findById(City.class, 1L).getCityName());
        // Only the WAL prefix of the wallet code is checked, not the whole code.
        assertTrue(LoggedInUser.findById(LoggedInUser.class, 1L).getWalletCode().startsWith("WAL"));
        assertEquals(1, WalletCount.getSelectedCityIndex(app()));
    }

    @Test
    public void aCityWithoutACentreIsNeverTheNearest() {
        // A point in Singapore: Woodlands is expected at position 2 yet Jurong is preselected,
        // since a city without a centre must never be chosen as nearest.
        giveLocation(1.34, 103.70);
        giveNetworkCountry("sg");
        CityAdapter cities = (CityAdapter) loadedCities(launch()).getAdapter();

        assertEquals("Woodlands", cities.getItem(2).getCityName());
        assertEquals("Jurong", cities.getItem(cities.getSelectedPosition()).getCityName());
    }

    @Test
    public void anEmptyNetworkCountryFallsBackToTheSim() {
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        // An empty network country must make the screen use the SIM's country, so the SIM is set
        // to in here.
        giveNetworkCountry("");
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        CityAdapter cities = (CityAdapter) loadedCities(launch()).getAdapter();

        assertEquals("Bengaluru", cities.getItem(cities.getSelectedPosition()).getCityName());
    }

    @Test
    public void aTappedCityReplacesTheNearest() {
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        WelcomeScreen screen = launch();
        ExpandableHeightGridView grid = loadedCities(screen);
        assertEquals(0, ((CityAdapter) grid.getAdapter()).getSelectedPosition());

        // Clicking position 2, id 2, with no view selects Delhi in place of the preselected
        // Bengaluru, and Done stores it.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, ((CityAdapter) grid.getAdapter()).getSelectedPosition());
        done(screen);
        assertEquals("Delhi", City.findById(City.class, 1L).getCityName());
    }

    @Test
    public void withoutLocationTheAppCloses() {
        // No location is given, so an alert must appear, and its positive button must close the
        // screen.
        WelcomeScreen screen = launch();
        await(() -> latestAlert() != null && latestAlert().isShowing());

        assertTrue(alertMessage().startsWith("Could not get your current location."));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
    }

    @Test
    public void aCountryWithoutCitiesIsNotLiveYet() {
        // A point in Sri Lanka with network country lk, for which no cities are listed.
        giveLocation(6.93, 79.85);
        giveNetworkCountry("lk");
        final WelcomeScreen screen = launch();
        await(() -> texts(screen).contains("We are not live on your country yet."));

        // Done is refused with the same message as a toast, and no LoggedInUser is stored.
        screen.findViewById(R.id.welcome_tv_done).performClick();
        assertEquals("We are not live on your country yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, LoggedInUser.findById(LoggedInUser.class, 1L));
    }

    @Test
    public void aRefusedCityListShowsTheServersMessage() {
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        // An empty network country with no SIM set by this test leaves no isocode; the alert must
        // show the server's refusal verbatim, which is how OffersServer's need() words a blank
        // parameter.
        giveNetworkCountry("");
        launch();
        await(() -> "Missing isocode".equals(alertMessage()));
    }
}
