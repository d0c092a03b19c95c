/*
 * Tests the offer container screen: sidebar selection and title, the offers each category loads,
 * paging on scroll, taps on offers, and error messages. open logs in with two cards and sets a
 * location before launching, while launch only builds the activity. This lets tests relaunch
 * without logging in again, or launch while location or server are missing. awaitOffers waits
 * until the list adapter holds enough items of the expected class, then copies them out without
 * the trailing extra row. Sidebar rows are picked by child index in the order the first test
 * asserts.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinofen.android.offers.model.LoggedInUser;
import com.brinofen.android.offers.model.Offer;
import com.brinofen.android.offers.model.OnlineOffer;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.screen.OnlineOutletScreen;
import com.brinofen.android.offers.screen.OutletScreen;
import com.brinofen.android.offers.util.SingleLocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class OffersTest extends AppTest {

    private static OfferContainerScreen open(String name) {
        // A new address each call keeps each test's user separate; both card ids are given so
        // offers for either card can appear.
        logIn("offers" + System.nanoTime() + "@example.com", "HDFC-REGALIA-VI-CR", "ICICI-CORAL-VI-CR");
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        return launch(name);
    }

    private static OfferContainerScreen launch(String name) {
        Intent intent = new Intent(app(), OfferContainerScreen.class);
        // With a null name no NAME extra is put; the tests then expect the online row to be
        // selected.
        if (name != null) {
            intent.putExtra(OfferContainerScreen.NAME, name);
        }
        return Robolectric.buildActivity(OfferContainerScreen.class, intent).setup().get();
    }

    private static ListView list(OfferContainerScreen screen) {
        return (ListView) screen.findViewById(R.id.offer_lv_list);
    }

    /**
     * The offers the list holds, once it holds at least that many of the given class.
     */
    private static List<?> awaitOffers(final OfferContainerScreen screen, final Class<?> kind, final int atLeast) {
        // The adapter holds one trailing row beyond the offers, so "at least 10 offers" means a
        // count of 11 or more. Checking the class of item 0 tells the online list from the
        // in-store one after a row switch. Idling afterwards runs work already posted before the
        // items are copied, and the array is sized count - 1, leaving out that trailing row.
        await(() -> list(screen) != null && list(screen).getAdapter() != null
                && list(screen).getAdapter().getCount() >= atLeast + 1
                && kind.isInstance(list(screen).getAdapter().getItem(0)));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(screen);
        Object[] offers = new Object[list.getAdapter().getCount() - 1];
        for (int i = 0; i < offers.length; i++) {
            offers[i] = list.getAdapter().getItem(i);
        }
        return Arrays.asList(offers);
    }

    private static void pickRow(OfferContainerScreen screen, int row) {
        ((ViewGroup) screen.findViewById(R.id.sideBar_ll_conatiner)).getChildAt(row).performClick();
    }

    @Test
    public void sidebarSelectsOnlineWithoutANameAndTheNamedOneWithIt() {
        OfferContainerScreen screen = open(null);
        assertEquals(Arrays.asList("all offers", "online", "shopping", "dining", "movies", "wellness", "travel"),
                texts(screen).subList(0, 7));
        ViewGroup sidebar = (ViewGroup) screen.findViewById(R.id.sideBar_ll_conatiner);
        assertTrue(sidebar.getChildAt(1).isSelected());
        awaitOffers(screen, OnlineOffer.class, 10);
        assertEquals("Online Offers", screen.getSupportActionBar().getTitle());

        OfferContainerScreen dining = launch("dining");
        // A name in the extras selects its own row and deselects online, which is selected when no
        // name is given.
        assertTrue(((ViewGroup) dining.findViewById(R.id.sideBar_ll_conatiner)).getChildAt(3).isSelected());
        assertFalse(((ViewGroup) dining.findViewById(R.id.sideBar_ll_conatiner)).getChildAt(1).isSelected());
        assertEquals("Dining Offers", dining.getSupportActionBar().getTitle());

        // The row picked last, "all offers" too, is the one selected when the screen is recreated.
        Intent intent = new Intent(app(), OfferContainerScreen.class).putExtra(OfferContainerScreen.NAME, "dining");
        ActivityController<OfferContainerScreen> turned = Robolectric.buildActivity(OfferContainerScreen.class, intent).setup();
        pickRow(turned.get(), 0);
        turned.recreate();
        assertTrue(((ViewGroup) turned.get().findViewById(R.id.sideBar_ll_conatiner)).getChildAt(0).isSelected());
        assertEquals("All Offers", turned.get().getSupportActionBar().getTitle());
    }

    @Test
    public void eachRowLoadsItsOffersAndALoadedListComesFromTheCache() {
        OfferContainerScreen screen = open(null);
        List<?> online = awaitOffers(screen, OnlineOffer.class, 10);
        assertEquals("ShopKart", ((OnlineOffer) online.get(0)).getBrandName());
        assertTrue(texts(screen).containsAll(Arrays.asList("ShopKart", "10% off", "30th Jun 2027")));

        pickRow(screen, 0);
        List<?> all = awaitOffers(screen, Offer.class, 10);
        assertEquals("All Offers", screen.getSupportActionBar().getTitle());
        Offer nearest = (Offer) all.get(0);
        assertTrue(texts(screen).containsAll(Arrays.asList(nearest.getOutletName(), nearest.getHighlight(), nearest.getOutletDistance() + " Km")));
        // The first all-offers entry is no farther than the tenth, so this list comes nearest
        // first.
        assertTrue(nearest.getOutletDistance() <= ((Offer) all.get(9)).getOutletDistance());

        pickRow(screen, 4);
        for (Object offer : awaitOffers(screen, Offer.class, 1)) {
            assertTrue(Arrays.asList("Star Cinemas", "Reel World", "Picture Palace").contains(((Offer) offer).getOutletName()));
        }
        assertEquals("Movies Offers", screen.getSupportActionBar().getTitle());

        // With the users deleted, picking all offers again must give an equal list, so the loaded
        // list is reused rather than fetched again.
        LoggedInUser.deleteAll(LoggedInUser.class);
        pickRow(screen, 0);
        assertEquals(all, awaitOffers(screen, Offer.class, 10));
    }

    @Test
    public void aPageThatIsNotJsonIsAProtocolError() throws IOException {
        final OfferContainerScreen screen = open(null);
        awaitOffers(screen, OnlineOffer.class, 10);
        withServer(exchange -> {
            // A length of 0 in sendResponseHeaders sends the body chunked; the HTML page must
            // produce the protocol-error alert when the dining row loads.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html>Service busy</html>".getBytes());
            exchange.close();
        }, () -> {
            pickRow(screen, 3);
            await(() -> "Sorry - Server responded unexpectedly".equals(alertMessage()));
        });
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAnEmptyOne() {
        final OfferContainerScreen screen = open(null);
        awaitOffers(screen, OnlineOffer.class, 10);

        // Selecting the last row asks for the next page. The first one brings the list to 12, and
        // the next one comes back empty, shows "No more offers" and leaves the count at 12.
        list(screen).setSelection(list(screen).getCount() - 1);
        assertEquals(12, awaitOffers(screen, OnlineOffer.class, 12).size());

        list(screen).setSelection(list(screen).getCount() - 1);
        await(() -> texts(screen).contains("No more offers"));
        assertEquals(12, list(screen).getAdapter().getCount() - 1);

        // A list laid out empty before its first page came back: scrolling on asks page 2 alone while it is on its way.
        pickRow(screen, 0);
        awaitOffers(screen, Offer.class, 10);
        awaitNetworkAlertWithServerDown(() -> {
            list(screen).setSelection(list(screen).getCount() - 3);
            shadowOf(Looper.getMainLooper()).idle();
            list(screen).setSelection(list(screen).getCount() - 1);
        });
        // Two log lines with message "all" under tag "TAG" are expected, one for the first page
        // and one for page 2.
        assertEquals(2, ShadowLog.getLogsForTag("TAG").stream().filter(log -> log.msg.equals("all")).count());
    }

    @Test
    public void aTapOpensTheOutletOrTheBrand() {
        final OfferContainerScreen screen = open("all");
        Offer nearest = (Offer) awaitOffers(screen, Offer.class, 10).get(0);
        // Tapping the first offer must open the outlet screen with its outlet code and its exact
        // distance; a delta of 0 requires an exact match.
        list(screen).performItemClick(null, 0, 0);
        Intent outlet = shadowOf(screen).getNextStartedActivity();
        assertEquals(OutletScreen.class.getName(), outlet.getComponent().getClassName());
        assertEquals(nearest.getOutletCode(), outlet.getStringExtra("id"));
        assertEquals(nearest.getOutletDistance(), outlet.getDoubleExtra("distance", 0), 0);

        pickRow(screen, 1);
        awaitOffers(screen, OnlineOffer.class, 10);
        // On the online list, position 1 must open the brand screen for BR02.
        list(screen).performItemClick(null, 1, 1);
        Intent brand = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineOutletScreen.class.getName(), brand.getComponent().getClassName());
        assertEquals("BR02", brand.getStringExtra("brandcode"));

        // Without a location the next page is not sent and its spinner row stays; a tap there opens nothing.
        SingleLocationManager.getInstance().setLocation(null);
        ListView list = list(screen);
        list.setSelection(list.getCount() - 1);
        await(() -> texts(screen).contains(LOCATION_ERROR));
        View spinnerRow = list.getChildAt(list.getChildCount() - 1);
        // A down and an up at the same time and point, halfway down the spinner row, form a tap.
        // Idling one second lets any posted click run before checking that nothing was started.
        float y = spinnerRow.getTop() + spinnerRow.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void errorsShowTheirMessages() {
        // This test logs in without setting a location first, so the first launch must show the
        // location error.
        logIn("offer-errors@example.com", "HDFC-REGALIA-VI-CR");
        final OfferContainerScreen noLocation = launch(null);
        await(() -> texts(noLocation).contains(LOCATION_ERROR));

        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        awaitNetworkAlertWithServerDown(() -> launch(null));

        // The refusal message returned by the base-class helper is the text the travel launch must
        // show in its alert.
        final String refusal = useUnknownWallet();
        launch("travel");
        await(() -> refusal.equals(alertMessage()));
    }
}
