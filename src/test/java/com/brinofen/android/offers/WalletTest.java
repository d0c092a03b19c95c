/*
 * Robolectric tests of WalletScreen's two tabs: the user's wallet and Add Cards, where card type,
 * network and bank must be chosen in that order before the bank's matching cards are listed for
 * adding. Helpers open a loaded screen, tap grid entries by their shown name, and read or tap list
 * rows through the lists' adapters, so tests check data as the adapters hold it. Other tests cover
 * the country choice order, deleting, the Done button and error messages; card codes passed to
 * logIn are expected back as wallet rows.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brinofen.android.offers.model.Card;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.util.SingleLocationManager;
import com.brinofen.android.offers.util.WalletCount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalletTest extends AppTest {
    /**
     * The name the wallet list is expected to show for the code HDFC-REGALIA-VI-CR passed to
     * logIn.
     */
    private static final String REGALIA = "HDFC Bank Regalia Visa Credit Card";

    private static WalletScreen launch() {
        return Robolectric.buildActivity(WalletScreen.class).setup().get();
    }

    private static WalletScreen open() {
        // A location is given before launch because without one the screen shows LOCATION_ERROR
        // instead of loading, as errorsShowTheirMessages checks.
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        final WalletScreen screen = launch();
        // Waiting both for the loading text to go and for the country label to be filled gives
        // callers a screen whose data has arrived; tests that expect loading to fail use launch()
        // instead.
        await(() -> !texts(screen).contains("Loading Wallet..") && ((TextView) screen.findViewById(R.id.country_tv_selectedValue)).length() > 0);
        return screen;
    }

    private static ViewPager pager(WalletScreen screen) {
        return (ViewPager) screen.findViewById(R.id.viewPager);
    }

    /**
     * Taps the named entry of one of Add Cards' selector grids.
     */
    private static void pick(WalletScreen screen, int gridId, String name) {
        ViewGroup grid = (ViewGroup) screen.findViewById(gridId);
        // Each grid row holds a left and a right cell whose first child shows the name; rows are
        // scanned left then right, so three rows give up to six entries checked as left 0, right
        // 0, left 1 and so on.
        for (int row = 0; row < grid.getChildCount(); row++) {
            for (int side : new int[]{R.id.item_city_rl_left, R.id.item_city_rl_right}) {
                ViewGroup cell = (ViewGroup) grid.getChildAt(row).findViewById(side);
                if (((TextView) cell.getChildAt(0)).getText().toString().equals(name)) {
                    cell.performClick();
                    return;
                }
            }
        }
        // Failing with the missing name stops the test here instead of leaving the selector
        // unchanged on a misspelt or absent entry.
        throw new AssertionError(name + " is not listed");
    }

    private static List<String> rows(WalletScreen screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<String> names = new ArrayList<>();
        // The adapter null check in the loop condition turns a list with no adapter yet into an
        // empty result, so await can poll this while data loads; rows are the items' toString
        // values, with null items skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                names.add(item.toString());
            }
        }
        return names;
    }

    private static void tapRowAction(WalletScreen screen, int listId, int position) {
        ListView list = (ListView) screen.findViewById(listId);
        // The row view is built anew from the adapter, with no view to reuse, rather than taken
        // from the list's children, so the position need not be laid out; the click reaches the
        // listener the adapter sets on the action view.
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_card_tv_action).performClick();
    }

    private static String shown(WalletScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void loadShowsTheWalletAndBothTabsSwitch() {
        logIn("manage@example.com", "HDFC-REGALIA-VI-CR");
        WalletScreen screen = open();

        assertEquals("My Wallet", screen.getSupportActionBar().getTitle());
        assertEquals("[ India ]", shown(screen, R.id.country_tv_selectedValue));
        assertEquals(View.GONE, screen.findViewById(R.id.user_wallet_tv_desc).getVisibility());
        assertEquals(Arrays.asList(REGALIA), rows(screen, R.id.user_wallet_lv));

        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.tabPageIndicator);
        // Tapping the second tab must move the pager, and moving the pager back must select the
        // first tab, so both directions of the link are checked.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager(screen).getCurrentItem());
        pager(screen).setCurrentItem(0);
        assertTrue(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void anEmptyWalletShowsItsDescription() {
        logIn("empty@example.com");
        final WalletScreen screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.user_wallet_tv_desc).getVisibility());
        // The description is visible only for an empty wallet; tapping it must reach Add Cards,
        // page 1, which is awaited rather than asserted so a later page change still passes.
        assertTrue(rows(screen, R.id.user_wallet_lv).isEmpty());
        screen.findViewById(R.id.user_wallet_tv_desc).performClick();
        await(() -> pager(screen).getCurrentItem() == 1);
    }

    @Test
    public void addCardsListsTheBanksCardsAndAddsOne() {
        logIn("add@example.com");
        final WalletScreen screen = open();
        // The selectors are opened and picked in the required order, type, network, then bank,
        // after which the bank's cards load and two are awaited.
        screen.findViewById(R.id.server_card_ll_card_type).performClick();
        pick(screen, R.id.card_type_gv, "Credit Card");
        pick(screen, R.id.network_gv, "Visa");
        pick(screen, R.id.bank_gv, "HDFC Bank");
        await(() -> rows(screen, R.id.server_card_lv_cards).size() == 2);

        // Two cards give a plural heading; selectorsOpenOnlyInOrderAndOneCardIsSingular checks
        // that one card gives the singular form.
        assertEquals("Listing all HDFC Bank Visa Credit Cards", shown(screen, R.id.server_card_tv_msg));
        // Tapping the type header again after a choice must show the type grid again.
        screen.findViewById(R.id.server_card_ll_card_type).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_type_gv).getVisibility());
        // Row 0 is the Regalia card; once added it leaves the Add Cards list, leaving only
        // Millennia, and appears in the wallet, in the stored count and as stored Card 1.
        tapRowAction(screen, R.id.server_card_lv_cards, 0);
        await(() -> rows(screen, R.id.user_wallet_lv).size() == 1);

        assertEquals(Arrays.asList("HDFC Bank Millennia Visa Credit Card"), rows(screen, R.id.server_card_lv_cards));
        assertEquals(Arrays.asList(REGALIA), rows(screen, R.id.user_wallet_lv));
        assertEquals(1, WalletCount.getCount(screen));
        assertEquals(REGALIA, Card.findById(Card.class, 1L).getCardName());
    }

    @Test
    public void selectorsOpenOnlyInOrderAndOneCardIsSingular() {
        logIn("order@example.com");
        final WalletScreen screen = open();

        // Opening the network selector before a card type is chosen must toast and keep the
        // network grid hidden.
        screen.findViewById(R.id.server_card_ll_card_network).performClick();
        assertEquals("Select Card Type First", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.network_gv).getVisibility());
        screen.findViewById(R.id.server_card_ll_card_type).performClick();
        pick(screen, R.id.card_type_gv, "Credit Card");
        // Likewise the bank selector refuses until a network is chosen.
        screen.findViewById(R.id.server_card_ll_card_bank).performClick();
        assertEquals("Select Network First", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.network_gv, "RuPay");
        pick(screen, R.id.bank_gv, "State Bank");
        // A single listed card gives "Credit Card" in the heading, where two gave "Credit Cards".
        await(() -> rows(screen, R.id.server_card_lv_cards).size() == 1);
        assertEquals("Listing all State Bank RuPay Credit Card", shown(screen, R.id.server_card_tv_msg));
    }

    @Test
    public void countryIsStoredThenSimThenFirstAndATapReloadsIt() {
        logIn("country@example.com");
        // With no country stored, the SIM country decides the first choice, here Singapore.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("sg");
        final WalletScreen screen = open();
        assertEquals("[ Singapore ]", shown(screen, R.id.country_tv_selectedValue));

        screen.findViewById(R.id.server_card_ll_country).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.country_gv).getVisibility());
        // Picking India updates the label at once; the stored index, 0 for India, is awaited
        // rather than asserted.
        pick(screen, R.id.country_gv, "India");
        assertEquals("[ India ]", shown(screen, R.id.country_tv_selectedValue));
        await(() -> WalletCount.getSelectedCountryIndex(screen) == 0);
        // After the country change the card types reload for India, and RuPay then appears among
        // the screen's texts.
        screen.findViewById(R.id.server_card_ll_card_type).performClick();
        pick(screen, R.id.card_type_gv, "Credit Card");
        assertTrue(texts(screen).contains("RuPay"));

        // A stored choice outranks the SIM: changing the SIM to lk still opens on India.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("lk");
        assertEquals("[ India ]", shown(open(), R.id.country_tv_selectedValue));
        // With the stored index cleared to -1 and a SIM country of fr, the test expects the first
        // country, India.
        WalletCount.setSelectedCountryIndex(app(), -1);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        assertEquals("[ India ]", shown(open(), R.id.country_tv_selectedValue));
    }

    @Test
    public void deleteRemovesTheCardEverywhere() {
        // Two cards start in the wallet; deleting row 0 must remove the Regalia card from the
        // list, the stored count and the local Card table.
        logIn("delete@example.com", "HDFC-REGALIA-VI-CR", "ICICI-CORAL-VI-CR");
        final WalletScreen screen = open();
        assertEquals(2, rows(screen, R.id.user_wallet_lv).size());

        tapRowAction(screen, R.id.user_wallet_lv, 0);
        await(() -> rows(screen, R.id.user_wallet_lv).size() == 1);

        assertEquals(Arrays.asList("ICICI Bank Coral Visa Credit Card"), rows(screen, R.id.user_wallet_lv));
        assertEquals(1, WalletCount.getCount(screen));
        assertEquals(1, Card.listAll(Card.class).size());
    }

    @Test
    public void doneWithoutCardsMovesToAddCards() {
        logIn("done@example.com");
        WalletScreen empty = open();
        // Done with no cards raises an alert whose positive button moves to the Add Cards page
        // instead of opening offers.
        empty.findViewById(R.id.done).performClick();
        assertEquals("You need to add a card to view offers", alertMessage());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> pager(empty).getCurrentItem() == 1);
    }

    @Test
    public void doneWithCardsOpensOffers() {
        logIn("done2@example.com", "HDFC-REGALIA-VI-CR");
        WalletScreen withCards = open();
        // With a card in the wallet, Done starts OfferContainerScreen directly.
        withCards.findViewById(R.id.done).performClick();
        assertEquals(OfferContainerScreen.class.getName(),
                shadowOf(withCards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorsShowTheirMessages() throws IOException {
        logIn("errors@example.com");
        // No location was given, so launch() rather than open() is used and the location error
        // text is awaited.
        final WalletScreen noLocation = launch();
        await(() -> texts(noLocation).contains(LOCATION_ERROR));

        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
        // The controller is built but not set up here, so its setup runs inside
        // awaitNetworkAlertWithServerDown.
        final ActivityController<WalletScreen> turned = Robolectric.buildActivity(WalletScreen.class);
        awaitNetworkAlertWithServerDown(() -> turned.setup());
        // Turned before any wallet data came: the screen comes back without it.
        turned.recreate();
        // After recreate() the controller returns the new activity instance, so the label read
        // here is the recreated screen's.
        assertEquals("", shown(turned.get(), R.id.country_tv_selectedValue));

        // The location is gone when the countries come back: the wallet's dialog closes too.
        withServer(exchange -> {
            SingleLocationManager.getInstance().setLocation(null);
            byte[] answer = "{\"success\":true,\"response\":[{\"country_name\":\"India\",\"country_iso\":\"in\"}]}".getBytes("UTF-8");
            // The declared length is the byte count of the UTF-8 body; it equals the string's
            // length here only because the text is ASCII.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        }, () -> {
            final WalletScreen lost = launch();
            await(() -> texts(lost).contains(LOCATION_ERROR));
            // The latest dialog must be closed once the location error is shown.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });

        // The returned refusal text must appear verbatim as the alert message of a freshly
        // launched screen.
        final String refusal = useUnknownWallet();
        launch();
        await(() -> refusal.equals(alertMessage()));
    }
}
