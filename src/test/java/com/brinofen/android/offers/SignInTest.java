/*
 * Robolectric tests of sign-in: the app's start-up state, LoginScreen sending a returning user
 * straight to WelcomeScreen, WalletScreen or OfferContainerScreen depending on what is stored, and
 * the Google and Facebook buttons saving a SocialUser or showing a refusal. Each test builds a
 * fresh LoginScreen with launch() and reads where it went with nextScreen(), so the records saved
 * before launch decide the route.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.model.LoggedInUser;
import com.brinofen.android.offers.model.SocialUser;
import com.brinofen.android.offers.screen.LoginScreen;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.screen.WelcomeScreen;
import com.brinofen.android.offers.util.WalletCount;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so any routing done there has
     * already happened when the screen is returned.
     */
    private static LoginScreen launch() {
        return Robolectric.buildActivity(LoginScreen.class).setup().get();
    }

    private static String nextScreen(Activity activity) {
        // Robolectric hands out each started intent once and gives null when none is left, so
        // calling this twice for one start, or when nothing started, fails with a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void appStartSetsUpStorageMapperAndServices() {
        SpendsMart spendsMart = (SpendsMart) app();
        assertNotNull(spendsMart.getObjectMapper());
        assertFalse(spendsMart.isWalletUpdate());
        assertNotNull(FacebookSdk.getApplicationContext());
        City city = new City();
        city.setCityName("Mysuru");
        // A save and reload through City shows the app's storage is usable as soon as the
        // application exists.
        city.save();
        assertEquals("Mysuru", City.findById(City.class, city.getId()).getCityName());
    }

    @Test
    public void storedUsersAreRoutedPastSignIn() {
        new SocialUser("Asha Rao", "asha@example.com", "g-42", LoginScreen.SignInProvider.GOOGLE).save();
        // With only a SocialUser stored, the login screen starts WelcomeScreen and finishes
        // itself.
        LoginScreen welcomeRoute = launch();
        assertEquals(WelcomeScreen.class.getName(), nextScreen(welcomeRoute));
        assertTrue(welcomeRoute.isFinishing());

        // The SocialUser from above is still stored, so each later launch adds one record to the
        // last: a LoggedInUser moves the route on to WalletScreen.
        new LoggedInUser().save();
        assertEquals(WalletScreen.class.getName(), nextScreen(launch()));

        // A stored wallet count of 2 on top of both records moves the route on again, to offers.
        WalletCount.updateWallet(app(), 2);
        assertEquals(OfferContainerScreen.class.getName(), nextScreen(launch()));
    }

    @Test
    public void googleSignInSavesTheDeviceAccountAndOpensWelcome() {
        final LoginScreen screen = launch();
        giveAccount("com.google", "asha@example.com", "Asha Rao", "g-42", null);

        // The account is given before this click, which is what starts the sign-in.
        screen.findViewById(R.id.login_button_google).performClick();
        // Sign-in completes asynchronously, so the screen's finishing is awaited before the saved
        // user is read.
        await(screen::isFinishing);

        // Id 1 is the first saved row, so this relies on the test starting with no SocialUser
        // stored.
        SocialUser user = SocialUser.findById(SocialUser.class, 1L);
        assertEquals("Asha Rao", user.getName());
        assertEquals("asha@example.com", user.getEmail());
        assertEquals("g-42", user.getSocialId());
        assertEquals(LoginScreen.SignInProvider.GOOGLE, user.getSignInProvider());
        assertEquals(WelcomeScreen.class.getName(), nextScreen(screen));
    }

    @Test
    public void googleSignInWithoutAccountShowsItsMessageAndStays() {
        LoginScreen screen = launch();
        screen.findViewById(R.id.login_button_google).performClick();
        // Any toast ends the wait and its text is checked afterwards, so a different error fails
        // the assertion rather than timing out.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Google Play services error (4)", ShadowToast.getTextOfLatestToast());
        // The same message must also be among the screen's own texts, not only in a toast.
        assertTrue(texts(screen).contains("Google Play services error (4)"));
        assertFalse(screen.isFinishing());
        assertNull(SocialUser.findById(SocialUser.class, 1L));
    }

    @Test
    public void facebookSignInAsksForEmailAndSavesTheAccount() {
        giveAccount(FacebookSdk.ACCOUNT_TYPE, "ravi@example.com", "Ravi Kumar", "fb-7", "ravi@example.com");
        final LoginScreen screen = launch();

        screen.findViewById(R.id.login_button_facebook).performClick();
        await(screen::isFinishing);

        SocialUser user = SocialUser.findById(SocialUser.class, 1L);
        assertEquals("Ravi Kumar", user.getName());
        assertEquals("ravi@example.com", user.getEmail());
        assertEquals("fb-7", user.getSocialId());
        assertEquals(LoginScreen.SignInProvider.FACEBOOK, user.getSignInProvider());
        assertEquals(WelcomeScreen.class.getName(), nextScreen(screen));
    }

    @Test
    public void facebookAccountWithoutEmailIsRefused() {
        // Unlike the success case, the fifth argument is null and the second is not an address;
        // the screen must refuse without finishing or saving.
        giveAccount(FacebookSdk.ACCOUNT_TYPE, "ravi.fb", "Ravi Kumar", "fb-7", null);
        final LoginScreen screen = launch();

        screen.findViewById(R.id.login_button_facebook).performClick();
        // The refusal text is awaited instead of finishing, since a refused sign-in keeps the
        // screen open.
        await(() -> texts(screen).contains("You have disabled your email permission!!!"));

        assertFalse(screen.isFinishing());
        assertNull(SocialUser.findById(SocialUser.class, 1L));
    }
}
