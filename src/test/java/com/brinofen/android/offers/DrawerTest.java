/*
 * Exercises the navigation drawer using the code screen as its host activity. The tests cover
 * opening and closing, the row labels, what each row starts, the feedback dialog, copying the
 * user's code and the change-city dialog. Before each test a city is saved and a user is logged
 * in, and that user's code is kept for comparison. Drawer rows are addressed by list position,
 * from 0 for the wallet to 4 for feedback, and started intents are reduced to a class name or a
 * URI string so assertions compare plain strings.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.fragment.dialog.ChangeCityDialog;
import com.brinofen.android.offers.model.City;
import com.brinofen.android.offers.screen.BrinoFenCodeScreen;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.util.Constants;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.WalletCount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DrawerTest extends AppTest {
    /**
     * The logged-in user's code, compared later with the screen text and the clipboard content.
     */
    private String brinofenCode;

    @Before
    public void loggedInInMumbai() {
        // The tests expect this city in brackets on the rate row and treat it as the current city
        // when the change-city dialog reports that the picked city is unchanged.
        City mumbai = new City();
        mumbai.setCityName("Mumbai");
        mumbai.save();
        brinofenCode = logIn("drawer" + System.nanoTime() + "@example.com", "HDFC-REGALIA-VI-CR").getBrinofenCode();
        giveLocation(BENGALURU_LAT, BENGALURU_LNG);
    }

    private static BrinoFenCodeScreen open() {
        return Robolectric.buildActivity(BrinoFenCodeScreen.class).setup().get();
    }

    private static void tapDrawerRow(BaseDrawerActivity screen, int row) {
        ((ListView) screen.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
    }

    /**
     * Explicit intents are reduced to their target class name and implicit ones to their data URI,
     * such as a store link. It throws NullPointerException if nothing was started.
     */
    private static String next(BaseDrawerActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getData().toString();
    }

    /**
     * Whether the drawer is out once its slide has played (it moves as frames are drawn).
     */
    private static boolean drawerShows(BaseDrawerActivity screen) {
        // The drawer slides as frames are drawn, so the looper is advanced by 20 × 50 ms, one
        // second in total, with a draw into a window-sized bitmap after each step. The window must
        // already be laid out, because a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        View window = screen.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            window.draw(frame);
        }
        return ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).isDrawerVisible(screen.findViewById(R.id.left_drawer_holder_ref));
    }

    @Test
    public void drawerListsItsRowsAndTheHomeButtonTogglesIt() {
        BrinoFenCodeScreen screen = open();
        assertFalse(drawerShows(screen));
        // Selecting the home item opens the drawer, and selecting it again closes it.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(drawerShows(screen));
        // The version row text starts with a space, so the expected string keeps it.
        assertTrue(contains(texts(screen), "My Wallet", "My Bank Offers", "Rate Us (Mumbai)", "Get brinoFen", "Feedback", " (1.0.1)"));
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertFalse(drawerShows(screen));
    }

    @Test
    public void myWalletAndMyBankOffersOpenTheirScreens() {
        BrinoFenCodeScreen screen = open();
        tapDrawerRow(screen, 0);
        assertEquals(WalletScreen.class.getName(), next(screen));
        // The flag is static, so once set it makes the wallet row start nothing, and its value
        // carries over past this test.
        BaseDrawerActivity.WALLET_SCREEN_OPENED = true;
        tapDrawerRow(screen, 0);
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        tapDrawerRow(screen, 1);
        assertEquals(OfferContainerScreen.class.getName(), next(screen));
        // With the wallet count at 0, the offers row shows an alert instead of opening offers. Its
        // positive button opens the wallet screen and sets the add-card flag.
        WalletCount.updateWallet(screen, 0);
        tapDrawerRow(screen, 1);
        assertEquals("You need to add a card to view offers", alertMessage());
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wallet screen is started after the alert button's click returns, so the looper is
        // drained before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WalletScreen.class.getName(), next(screen));
        assertTrue(Constants.GO_TO_ADDCARD);
    }

    @Test
    public void rateUsAndGetBrinoFenOpenTheStoreElseTheWebPage() {
        BrinoFenCodeScreen screen = open();
        tapDrawerRow(screen, 2);
        // Activity checking is still off here, so the store link is recorded even though no
        // installed activity handles it.
        assertEquals("market://details?id=com.brinofen.android.offers", next(screen));

        // With checking on, starting an intent that no activity resolves fails. Only the web
        // address gets a resolver, so the store row shows that link once the store address cannot
        // be opened.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.brinofen.android")), browser);
        tapDrawerRow(screen, 3);
        assertEquals("http://play.google.com/store/apps/details?id=com.brinofen.android", next(screen));
    }

    @Test
    public void feedbackIsAskedForAndPosted() {
        final BrinoFenCodeScreen screen = open();
        tapDrawerRow(screen, 4);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.feedback_et_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tell us what you think", ((TextView) dialog.findViewById(R.id.feedback_tv_title)).getText().toString());
        assertEquals("Your feedback helps us find better offers for your cards.",
                ((TextView) dialog.findViewById(R.id.feedback_tv_subtitle)).getText().toString());

        // An empty field is rejected at once with an alert. Blank spaces get past that check, and
        // the "Missing message" alert arrives later, so it is awaited, and the dialog stays open.
        dialog.findViewById(R.id.feedback_tv_send).performClick();
        assertEquals("Please enter a feedback to submit", alertMessage());
        EditText text = (EditText) dialog.findViewById(R.id.feedback_et_content);
        text.setText("   ");
        dialog.findViewById(R.id.feedback_tv_send).performClick();
        await(() -> "Missing message".equals(alertMessage()));
        assertTrue(dialog.isShowing());

        text.setText("More dining offers, please");
        // The done action on the text field posts the feedback; success shows a thank-you text on
        // the screen and dismisses the dialog.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> texts(screen).contains("Thanks for your feedback!"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void brinoFenCodeIsShownAndCopied() {
        BrinoFenCodeScreen screen = open();
        TextView code = (TextView) screen.findViewById(R.id.code_tv_code);
        TextView copy = (TextView) screen.findViewById(R.id.code_tv_copy);
        assertEquals(brinofenCode, code.getText().toString());
        // Both labels must carry the typefaces FontManager returns for the screen: semibold for
        // the copy label and light for the static text.
        assertEquals(FontManager.getInstance().get(screen, FontManager.PROXIMA.SEMIBOLD), copy.getTypeface());
        assertEquals(FontManager.getInstance().get(screen, FontManager.PROXIMA.LIGHT),
                ((TextView) screen.findViewById(R.id.code_tv_static)).getTypeface());

        // Tapping copy puts the exact code on the clipboard and shows a toast.
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(brinofenCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeCitySaysWhenThePickedCityIsTheCurrentOne() {
        BrinoFenCodeScreen screen = open();
        // The dialog reads its title and description from a serialized map under the
        // "change_city_popup" argument key.
        HashMap<String, String> popup = new HashMap<>();
        popup.put("title", "Change city");
        popup.put("description", "Offers follow the city you pick");
        Bundle args = new Bundle();
        args.putSerializable("change_city_popup", popup);
        ((ChangeCityDialog) Fragment.instantiate(screen, ChangeCityDialog.class.getName(), args))
                .show(screen.getFragmentManager(), "ChangeCityDialog");
        // The looper is idled so the fragment transaction runs and the dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Change city", ((TextView) dialog.findViewById(R.id.cc_tv_title)).getText().toString());
        assertEquals("Offers follow the city you pick", ((TextView) dialog.findViewById(R.id.cc_tv_subtitle)).getText().toString());
        RadioGroup cities = (RadioGroup) dialog.findViewById(R.id.cc_rg_city);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cities.getChildCount(); i++) {
            names.add(((TextView) cities.getChildAt(i)).getText().toString());
        }
        // The dialog lists five cities in a fixed order, with the saved city second.
        assertEquals(Arrays.asList("Bengaluru", "Mumbai", "Delhi", "Singapore", "Jurong"), names);

        // Picking the first city and confirming shows no toast. Picking the saved city shows the
        // same-city toast, and the list stays visible afterwards.
        cities.getChildAt(0).performClick();
        dialog.findViewById(R.id.cc_tv_change).performClick();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        cities.getChildAt(1).performClick();
        dialog.findViewById(R.id.cc_tv_change).performClick();
        assertEquals("Selected city is same as current city", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cities.getVisibility());
    }
}
