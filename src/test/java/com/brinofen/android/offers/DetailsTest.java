/*
 * Drives the outlet, offer, online-brand, online-offer and corporate detail screens through
 * Robolectric. It checks what each screen shows, which intents it starts and what text it sends or
 * shares. Each test builds an activity from an intent with string extras and waits on conditions
 * over the screen's texts or action bar title. It then taps views found by text or id and reads
 * started intents back from the activity's shadow. Reading a started intent removes it from the
 * shadow's queue, so every helper that calls next consumes exactly one intent, in start order. The
 * @Before method logs in and sets a location before every test.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.screen.CorporateOfferDetailsScreen;
import com.brinofen.android.offers.screen.CorporateOutletScreen;
import com.brinofen.android.offers.screen.OfferDetailsScreen;
import com.brinofen.android.offers.screen.OnlineOfferDetailsScreen;
import com.brinofen.android.offers.screen.OnlineOutletScreen;
import com.brinofen.android.offers.screen.OutletScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.List;

/**
 * The card name below is reused to build the expected offer lines and send texts, so the strings
 * stay consistent across tests.
 */
public class DetailsTest extends AppTest {
    private static final String REGALIA = "HDFC Bank Regalia Visa Credit Card";
    private static final String MEGA_MART_ADDRESS = "167, MG Road, Bengaluru";

    @Before
    public void loggedInNearby() {
        // System.nanoTime makes the address distinct per test run; the card id passed here is the
        // one later tests expect back in the "cardid" extras.
        logIn("details" + System.nanoTime() + "@example.com", "HDFC-REGALIA-VI-CR");
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
    }

    /**
     * Extras come as key/value pairs, so open(X, "id", "OUT01") puts extra "id" = "OUT01". An odd
     * count throws ArrayIndexOutOfBoundsException at extras[i + 1]. setup() takes the activity
     * through create, start and resume before it is returned.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(app(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void awaitText(final Activity screen, final String text) {
        await(() -> texts(screen).contains(text));
    }

    /**
     * Returns the first screen text that, lowercased, matches the whole pattern: for example "12
     * MINS DRIVE" becomes "12 mins drive" and matches, and "1 min drive" matches too. It returns
     * null when none matches, which the tests treat as not loaded yet.
     */
    private static String driveTime(Activity screen) {
        for (String text : texts(screen)) {
            if (text.toLowerCase().matches("\\d+ mins? drive")) {
                return text;
            }
        }
        return null;
    }

    private static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth first and clicks the first TextView whose whole text equals the argument;
     * Button is a TextView, so labelled buttons are found too. If that click returns false because
     * no listener handled it, the parent loop goes on to later siblings.
     */
    private static boolean tapText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Intent next(Activity screen) {
        // Returns null when nothing was started, so callers that dereference the result fail with
        // NullPointerException rather than an assertion message.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * The text the action bar's share item shares.
     */
    private static String shared(Activity screen) {
        // The share item is found by its visible "Share" label, and it must start a chooser whose
        // wrapped intent carries the shared text.
        tapText(screen, "Share");
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Unlike shared, the send button must start ACTION_SEND directly, with no chooser around it.
     */
    private static String sent(Activity screen, int sendButton) {
        screen.findViewById(sendButton).performClick();
        Intent send = next(screen);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void outletShowsItsOffersDriveTimeMapAndShare() {
        final OutletScreen screen = open(OutletScreen.class, "id", "OUT01");
        // The drive time and the title are both required before asserting, so neither check can
        // run against a half-filled screen.
        await(() -> driveTime(screen) != null && "1 offer at Mega Mart".equals(screen.getSupportActionBar().getTitle()));

        assertTrue(contains(texts(screen), "Mega Mart", MEGA_MART_ADDRESS, "10% off - " + REGALIA));
        // The screen shows the drive time in upper case; driveTime only lowercases for matching
        // and returns the text as shown.
        assertTrue(driveTime(screen).endsWith("MINS DRIVE"));
        screen.findViewById(R.id.outlet_rl_map).performClick();
        // Only the start of the map address is compared, so the destination part is not pinned.
        assertTrue(next(screen).getData().toString().startsWith("http://maps.google.com/maps?saddr=12.9716,77.5946&daddr="));
        assertEquals("Just discovered this amazing offer at Mega Mart (using the Offerly app http://share.example/app)", shared(screen));

        ((ListView) screen.findViewById(R.id.outlet_lv_list)).performItemClick(null, 1, 1);
        Intent details = next(screen);
        assertEquals(OfferDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("OUT01", details.getStringExtra("outletid"));
        assertEquals("HDFC-REGALIA-VI-CR", details.getStringExtra("cardid"));
        assertEquals("OFF005", details.getStringExtra("offerid"));
    }

    @Test
    public void offerDetailsShowTheOfferAndSendIt() {
        final OfferDetailsScreen screen = open(OfferDetailsScreen.class, "outletid", "OUT01", "cardid", "HDFC-REGALIA-VI-CR", "offerid", "OFF005");
        await(() -> driveTime(screen) != null);

        assertEquals("10% off at Mega Mart", screen.getSupportActionBar().getTitle());
        List<String> texts = texts(screen);
        assertTrue(contains(texts, "Mega Mart", MEGA_MART_ADDRESS, "10% off", "Use your " + REGALIA));
        // Label and date are one text with a line break between them, not two views.
        assertTrue(texts.contains("Valid till\n27th Mar 2027"));
        String description = "10% off at Mega Mart with your card. Show the card at the counter before you pay.";
        assertTrue(texts.contains(description));
        // The send text is compared in full, while the share text below is checked only by its
        // ending; the two use the same closing as each other but differ from the outlet share
        // text.
        assertEquals("Just discovered this amazing ( " + REGALIA + " ) offer - " + description + " At " + MEGA_MART_ADDRESS
                + " (using the brinoFen app http://offers.example/app)", sent(screen, R.id.offer_details_btn_send));
        assertTrue(shared(screen).endsWith(" At Mega Mart (using the brinoFen app http://offers.example/app)"));
    }

    @Test
    public void onlineBrandListsItsOffersAndOpensOne() {
        final OnlineOutletScreen screen = open(OnlineOutletScreen.class, "brandcode", "BR01");
        // Waiting on the title, which includes the offer count, means the brand's offer list has
        // arrived.
        await(() -> "1 offer at ShopKart".equals(screen.getSupportActionBar().getTitle()));

        assertTrue(contains(texts(screen), "ShopKart", "https://shopkart.example", "10% off - " + REGALIA));
        assertTrue(shared(screen).contains("offer at ShopKart"));
        ((ListView) screen.findViewById(R.id.outlet_lv_list)).performItemClick(null, 1, 1);
        Intent details = next(screen);
        assertEquals(OnlineOfferDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("BR01", details.getStringExtra("brandcode"));
        assertEquals("ON010", details.getStringExtra("offerid"));
        assertEquals("HDFC-REGALIA-VI-CR", details.getStringExtra("cardid"));
    }

    @Test
    public void onlineOfferCopiesItsCouponAndStartsShopping() {
        // The brand, card and offer ids must line up with the extras the online brand test expects
        // its list to send.
        final OnlineOfferDetailsScreen screen = open(OnlineOfferDetailsScreen.class, "brandcode", "BR01", "cardid", "HDFC-REGALIA-VI-CR", "offerid", "ON010");
        awaitText(screen, "Use your " + REGALIA);
        assertEquals("10% off at ShopKart", screen.getSupportActionBar().getTitle());
        View coupon = screen.findViewById(R.id.online_offer_details_tv_coupon);
        assertEquals(View.VISIBLE, coupon.getVisibility());

        // Clicking the coupon copies the code to the clipboard and opens an alert titled with the
        // quoted code, while the coupon view keeps showing the code itself.
        coupon.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHOP10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Coupon \"SHOP10\" Copied", shadowOf(latestAlert()).getTitle().toString());
        assertEquals("SHOP10", ((TextView) coupon).getText().toString());
        // The alert's positive button starts the brand's web address; the start is awaited because
        // it does not happen within the click.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("https://shopkart.example/offers", next(screen).getData().toString());
        assertTrue(sent(screen, R.id.online_offer_details_btn_send).contains("( " + REGALIA + " ) offer - 10% off on ShopKart"));

        final OnlineOfferDetailsScreen noCoupon = open(OnlineOfferDetailsScreen.class, "brandcode", "BR02", "cardid", "HDFC-REGALIA-VI-CR", "offerid", "ON020");
        // The brand name being filled in marks this second screen as loaded; an offer without a
        // coupon must hide the coupon view with GONE, not just leave it empty.
        await(() -> "FlyNow".equals(((TextView) noCoupon.findViewById(R.id.online_offer_details_tv_brand_name)).getText().toString()));
        assertEquals(View.GONE, noCoupon.findViewById(R.id.online_offer_details_tv_coupon).getVisibility());
    }

    @Test
    public void corporateOutletAndOfferShowDriveTimeAndOpen() {
        final CorporateOutletScreen outlet = open(CorporateOutletScreen.class, "id", "CORP01");
        await(() -> driveTime(outlet) != null && "2 offers at TechPark Food Court".equals(outlet.getSupportActionBar().getTitle()));
        assertTrue(texts(outlet).contains("Tech Park, Whitefield, Bengaluru"));
        ((ListView) outlet.findViewById(R.id.outlet_lv_list)).performItemClick(null, 2, 2);
        Intent details = next(outlet);
        assertEquals(CorporateOfferDetailsScreen.class.getName(), details.getComponent().getClassName());
        assertEquals("CO2", details.getStringExtra("offercode"));

        // The corporate offer screen takes "outletcode" and "offercode" extras instead of the ids
        // used by the other detail screens.
        final CorporateOfferDetailsScreen offer = open(CorporateOfferDetailsScreen.class, "outletcode", "CORP01", "offercode", "CO1");
        await(() -> driveTime(offer) != null);
        assertEquals("15% off for employees at TechPark Food Court", offer.getSupportActionBar().getTitle());
        // The validity line has two spaces after the colon, and the date line uses a line break as
        // on the other offer screen.
        assertTrue(contains(texts(offer), "Valid On:  Mon to Fri", "Valid till\n31st Dec 2027"));
        assertTrue(sent(offer, R.id.offer_details_btn_send).endsWith(" At TechPark Food Court (using the brinoFen app http://share.example/app)"));
    }

    @Test
    public void aProblemIsReportedWithItsOptionAndComment() {
        // The controller is kept, unlike in open, because recreate() needs it to rebuild the
        // activity.
        Intent intent = new Intent(app(), OfferDetailsScreen.class).putExtra("outletid", "OUT01")
                .putExtra("cardid", "HDFC-REGALIA-VI-CR").putExtra("offerid", "OFF005");
        ActivityController<OfferDetailsScreen> controller = Robolectric.buildActivity(OfferDetailsScreen.class, intent).setup();
        awaitText(controller.get(), "Use your " + REGALIA);
        controller.get().findViewById(R.id.offer_details_btn_report).performClick();
        // The dialog is only usable once its radio group is inflated, so the wait covers both the
        // dialog and its content.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rp_rg) != null);
        // The open dialog comes back with its problem and codes when the screen is recreated.
        controller.recreate();
        final OfferDetailsScreen screen = controller.get();
        // After recreate the dialog is reached through the fragment manager under the tag
        // "OfferDetailsScreen", so the screen must restore the dialog fragment under that tag.
        Dialog dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("OfferDetailsScreen")).getDialog();
        RadioGroup options = (RadioGroup) dialog.findViewById(R.id.rp_rg);
        assertEquals("What went wrong?", ((TextView) dialog.findViewById(R.id.rp_tv_title)).getText().toString());
        assertEquals(4, options.getChildCount());
        assertEquals("The outlet has closed", ((RadioButton) options.getChildAt(1)).getText().toString());
        // The first option starts checked, yet reporting with it is refused with a toast and the
        // dialog stays open.
        assertTrue(((RadioButton) options.getChildAt(0)).isChecked());

        dialog.findViewById(R.id.rp_tv_report).performClick();
        assertEquals("Please enter a problem!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        options.getChildAt(1).performClick();
        EditText comment = (EditText) dialog.findViewById(R.id.rp_et_content);
        comment.setText("Shutters are down");
        // The keyboard's done action on the comment field submits the report; afterwards a
        // thank-you text appears on the screen and the dialog is closed.
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(screen, "Thanks! We have received your report and will look into it.");
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void errorsAndEmptyOutletsShowTheirMessages() throws Exception {
        final OutletScreen unknown = open(OutletScreen.class, "id", "OUT00");
        // An outlet id the server does not know yields an alert naming that id.
        await(() -> "Unknown outlet OUT00".equals(alertMessage()));

        // Port 0 lets the system pick a free loopback port; the handler answers every path with
        // status 200 and an HTML body, so the distance lookup gets a well-formed reply that is not
        // JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        notJson.createContext("/", exchange -> {
            byte[] page = "<html>Service unavailable</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        notJson.start();
        // The current distance address is saved so the finally block can put it back for the later
        // steps and tests in the same JVM.
        String distanceMatrix = NetworkRequestManager.getDistanceMatrixAddress();
        System.setProperty(NetworkRequestManager.DISTANCE_MATRIX_ADDRESS_SETTING, "http://127.0.0.1:" + notJson.getAddress().getPort() + "/json");
        try {
            open(OfferDetailsScreen.class, "outletid", "OUT01", "cardid", "HDFC-REGALIA-VI-CR", "offerid", "OFF005");
            await(() -> "Error parsing distance response".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(NetworkRequestManager.DISTANCE_MATRIX_ADDRESS_SETTING, distanceMatrix);
            notJson.stop(0);
        }

        awaitNetworkAlertWithServerDown(() -> open(OnlineOutletScreen.class, "brandcode", "BR01"));

        // Logging in again with a different card leaves the same outlet with no matching offers,
        // which changes the title and shows the empty-list text.
        logIn("no-offers" + System.nanoTime() + "@example.com", "BOC-CLASSIC-VI-CR");
        final OutletScreen empty = open(OutletScreen.class, "id", "OUT01");
        await(() -> "No offer at Mega Mart".equals(empty.getSupportActionBar().getTitle()));
        awaitText(empty, "No Offer For Your Selection");
    }

    @Test
    public void withoutLocationTheScreenSaysWhy() {
        // Clearing the GPS last known location leaves the screen without a position, so it must
        // show the location error text instead of a drive time.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        CorporateOfferDetailsScreen screen = open(CorporateOfferDetailsScreen.class, "outletcode", "CORP01", "offercode", "CO1");
        awaitText(screen, LOCATION_ERROR);
    }
}
