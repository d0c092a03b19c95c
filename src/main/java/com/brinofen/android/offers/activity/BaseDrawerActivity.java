/*
 * Base class for drawer-navigation screens. onCreate puts the subclass layout from getViewLayoutId
 * into the shared drawer layout's content frame and wires the drawer list and toggle. It then
 * calls setUpViews and sets the title from getTitleForTheScreen, so subclasses supply those hooks
 * plus isSharedRequired. Drawer taps flow through navigationDrawerItemClickListener to
 * drawerItemClicked, which maps the list position to the wallet, the offers screen, store pages or
 * a feedback popup fetched from the server. The action bar's share item is either wired to a
 * DynamicShareActionProvider and fed through share, or hidden. One static Mixpanel instance is
 * shared by all instances, replaced in each onCreate and flushed in onDestroy, and the class also
 * offers static alert and capitalization helpers.
 */
package com.brinofen.android.offers.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.adapter.DrawerAdapter;
import com.brinofen.android.offers.fragment.dialog.FeedbackDialog;
import com.brinofen.android.offers.model.PopupTitleDescription;
import com.brinofen.android.offers.model.PopupTitleDescriptionData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.screen.BrinoFenCodeScreen;
import com.brinofen.android.offers.screen.OfferContainerScreen;
import com.brinofen.android.offers.screen.WalletScreen;
import com.brinofen.android.offers.share.DynamicShareActionProvider;
import com.brinofen.android.offers.share.OnShareButtonSoftCallBack;
import com.brinofen.android.offers.util.Constants;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.WalletCount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseDrawerActivity extends GooglePlayLocationServiceActivity {
    /**
     * Broadcast action that createIntentFilter adds to its filter; a broadcast matches that filter
     * only if it uses this exact string.
     */
    public static final String FINISH_WALLET_SCREEN = "com.brinofen.android.offers.android.FINISH_WALLET";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    /**
     * The drawer child that DrawerLayout opens and closes; every open, close and isDrawerOpen call
     * passes this holder rather than mDrawerList.
     */
    private LinearLayout mDrawerListHolder;
    private ActionBarDrawerToggle mDrawerToggle;

    private ActionBar actionBar;

    private FrameLayout frame;

    private DynamicShareActionProvider provider;

    /**
     * Static, so it is shared across all instances: while it is true, choosing the wallet row in
     * the drawer starts nothing. This class only reads it.
     */
    public static boolean WALLET_SCREEN_OPENED = false;

    /**
     * Static, so all screens share one instance; each onCreate replaces it with the result of
     * MixPanelUtil.init, and getMixpanelAPI returns whichever was set last.
     */
    private static MixpanelAPI mMixpanel;

    /**
     * List positions that drawerItemClicked compares against; they must follow the row order the
     * DrawerAdapter shows, or a tap opens the wrong target.
     */
    private static final int MY_WALLET_INDEX = 0;
    private static final int BANK_OFFERS_INDEX = 1;
    private static final int RATE_INDEX = 2;
    private static final int GET_BRINOFEN_INDEX = 3;
    private static final int FEEDBACK_INDEX = 4;

    /**
     * Null until onCreate builds it, which notifyAdapter checks for.
     */
    DrawerAdapter drawerAdapter;

    /**
     * Layout resource inflated into the content frame during onCreate, before setUpViews runs.
     */
    public abstract int getViewLayoutId();

    /**
     * Read in onCreateOptionsMenu to decide whether the share item gets a provider or is hidden;
     * share depends on that provider, so it may only be called when this returns true.
     */
    public abstract boolean isSharedRequired();

    /**
     * Called near the end of onCreate, after the drawer and toggle are wired but before the title
     * is set; savedInstanceState is passed through unchanged and is null on a fresh start.
     */
    public abstract void setUpViews(Bundle savedInstanceState);

    /**
     * Read once in onCreate after setUpViews; setActionBarTitle can change the title later.
     */
    public abstract String getTitleForTheScreen();

    /**
     * Shows a one-button dialog at once; setCancelable(false) means back and outside taps do not
     * dismiss it, so the button is the only way out, and a null listener just closes it.
     */
    public static void showAlert(Context context, String title, String message,
                                 String okButtonName, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
        mAlert.setCancelable(false);
        mAlert.setTitle(title);
        mAlert.setMessage(message);
        mAlert.setPositiveButton(okButtonName, onClickListener);
        mAlert.show();
    }

    /**
     * The two-button twin of showAlert: not cancelable, so it closes only through one of its
     * buttons, each running its listener (a null listener only closes it).
     */
    public static void showNonCancelableAlert(Context context, String title, String message,
                                              String positiveButtonName, DialogInterface.OnClickListener positiveListener,
                                              String negativeButtonName, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(context);
        mAlert.setCancelable(false);
        mAlert.setTitle(title);
        mAlert.setMessage(message);
        mAlert.setPositiveButton(positiveButtonName, positiveListener);
        mAlert.setNegativeButton(negativeButtonName, negativeListener);
        mAlert.show();
    }

    /**
     * Toggles the drawer the same way the home button does in onOptionsItemSelected, for views
     * that open the drawer themselves.
     */
    View.OnClickListener drawerOpenerListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mDrawerLayout.isDrawerOpen(mDrawerListHolder)) {
                mDrawerLayout.closeDrawer(mDrawerListHolder);
            } else {
                mDrawerLayout.openDrawer(mDrawerListHolder);
            }
        }
    };

    /**
     * Whitespace form: passing null delimiters makes isDelimiter fall back to
     * Character.isWhitespace, so "hello world" becomes "Hello World".
     */
    public static String capitalize(String str) {
        return capitalize(str, null);
    }

    /**
     * Title-cases the first character and each character that follows a delimiter, leaving all
     * others as they are; with '-' as the only delimiter, "a-b c" gives "A-B c", since the space
     * is not a delimiter. Null or empty input, and an empty delimiter array, return the input
     * unchanged.
     */
    public static String capitalize(String str, char... delimiters) {
        // -1 marks null delimiters (whitespace mode) apart from an empty array, which returns
        // early below.
        int delimLen = (delimiters == null ? -1 : delimiters.length);
        if (str == null || str.length() == 0 || delimLen == 0) {
            return str;
        }
        int strLen = str.length();
        StringBuilder buffer = new StringBuilder(strLen);
        // True at the start so the first character is title-cased even without a leading
        // delimiter; delimiters are copied unchanged and only set the flag again.
        boolean capitalizeNext = true;
        for (int i = 0; i < strLen; i++) {
            char ch = str.charAt(i);

            if (isDelimiter(ch, delimiters)) {
                buffer.append(ch);
                capitalizeNext = true;
            } else if (capitalizeNext) {
                buffer.append(Character.toTitleCase(ch));
                capitalizeNext = false;
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

    /**
     * Linear scan of the given delimiters; with null, any whitespace character counts.
     */
    private static boolean isDelimiter(char ch, char[] delimiters) {
        if (delimiters != null) {
            for (int i = 0, isize = delimiters.length; i < isize; i++) {
                if (ch == delimiters[i]) {
                    return true;
                }
            }
            return false;
        }
        return Character.isWhitespace(ch);
    }

    /**
     * Filter that matches only FINISH_WALLET_SCREEN broadcasts.
     */
    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_WALLET_SCREEN);
        return filter;
    }

    /**
     * Order matters: setContentView must run before the findViewById calls, the drawer is wired
     * before setUpViews so subclass code can use it, and the title is read only after setUpViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the shared static instance each time a screen is created.
        mMixpanel = MixPanelUtil.init(this);
        actionBar = getSupportActionBar();
        setContentView(R.layout.activity_navigation_drawer);
        frame = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout parameters on the subclass layout's root
        // element are not applied; addView gives it the frame's default ones.
        View convertView = layoutInflater.inflate(getViewLayoutId(), null);

        frame.addView(convertView);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerListHolder = (LinearLayout) findViewById(R.id.left_drawer_holder_ref);
        drawerAdapter = new DrawerAdapter(this);
        mDrawerList.setAdapter(drawerAdapter);
        mDrawerList.setOnItemClickListener(navigationDrawerItemClickListener);

        // Invalidating the menu on each drawer open and close makes onCreateOptionsMenu run again,
        // re-inflating the share item and fetching its provider anew.
        mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        setUpViews(savedInstanceState);
        actionBar.setTitle(getTitleForTheScreen());
        checkLocationAndProvideCallBack();
    }

    /**
     * syncState runs after the activity's state is restored, so the indicator matches whether the
     * drawer was left open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Passed on to the toggle so it can reload its configuration-dependent resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The home button toggles the drawer; every item, home included, is still passed to the
     * superclass and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(mDrawerListHolder)) {
                    mDrawerLayout.closeDrawer(mDrawerListHolder);
                } else {
                    mDrawerLayout.openDrawer(mDrawerListHolder);
                }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the Navigation Drawer (if opened)
     */
    public void closeDrawer() {
        if (mDrawerLayout.isDrawerOpen(mDrawerListHolder)) {
            mDrawerLayout.closeDrawer(mDrawerListHolder);
        }
    }

    /**
     * Return the current drawer menu option which is selected
     *
     * @return int
     */
    public int getCurrentDrawerSelection() {
        // No selection by default
        return -1;
    }

    /**
     * Closes the drawer before dispatching, so it is already closing when the chosen screen or
     * dialog appears.
     */
    AdapterView.OnItemClickListener navigationDrawerItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            closeDrawer();
            drawerItemClicked(position);
        }
    };

    /**
     * When drawer item is clicked
     */
    protected void drawerItemClicked(int position) {
        JSONObject eventProperties = new JSONObject();
        // With the default -1 every row is handled; a subclass that returns its own row makes
        // tapping that row a no-op. Positions outside 0 to 4 match no case and do nothing.
        int currentSelection = getCurrentDrawerSelection();
        if (currentSelection != position)
            switch (position) {
                case MY_WALLET_INDEX:
                    if (!WALLET_SCREEN_OPENED) {
                        Intent walletIntent = new Intent(this, WalletScreen.class);
                        // NEW_TASK with CLEAR_TASK clears the current task, so this screen and
                        // everything under it is finished and the wallet starts a fresh task.
                        walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(walletIntent);
                    }
                    break;
                case BANK_OFFERS_INDEX:
                    // Goes through openOfferScreen, which checks the card count first.
                    openOfferScreen(0);
                    break;
                case RATE_INDEX:
                    final String appPackageName = getPackageName();
                    // Tries the store app's market URI first; if no app handles it, the
                    // ActivityNotFoundException falls back to the web page for the same package.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
                case GET_BRINOFEN_INDEX:
                    // Same two-step fallback, for a fixed package rather than this app's.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brinofen.android")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brinofen.android")));
                    }
                    break;
                case FEEDBACK_INDEX:
                    // Each of the three callbacks below hides the progress dialog first, so it is
                    // dismissed however the request ends.
                    showProgressDialog("Loading..");
                    List<NetworkRequestParam> params = new ArrayList<NetworkRequestParam>();
                    // Call id 1 with an empty parameter list; the result arrives through the
                    // listener below.
                    NetworkClient.execute(1,NetworkRequestManager.getInstance().generateNetworkRequest("feedback_popup", params), new NetworkResponseListener() {
                        @Override
                        public void onSuccess(int callid, String response) {
                            hideProgressDialog();
                            PopupTitleDescriptionData responseData = JsonUtil.getObject(response, PopupTitleDescriptionData.class);
                            // When the success flag is false, the server's message is shown in a
                            // generic error alert instead of the popup.
                            if (responseData.getSuccess() == true) {
                                PopupTitleDescription popupTitleDescription = responseData.getResponse();
                                // Title and description go into a HashMap, which is Serializable,
                                // and reach FeedbackDialog in its arguments under the key
                                // feedback_popup.
                                HashMap<String, String> change_city_popup = new HashMap<String, String>();
                                change_city_popup.put("title", popupTitleDescription.getTitle());
                                change_city_popup.put("description", popupTitleDescription.getDescription());

                                Bundle args = new Bundle();
                                args.putSerializable("feedback_popup", change_city_popup);
                                // Fragment.instantiate creates the dialog from its class name with
                                // args attached, and it is shown through the platform fragment
                                // manager under the tag FeedbackDialog.
                                FeedbackDialog dialog = (FeedbackDialog) Fragment.instantiate(BaseDrawerActivity.this, FeedbackDialog.class.getName(), args);
                                dialog.show(BaseDrawerActivity.this.getFragmentManager(), "FeedbackDialog");
                            } else {
                                showGenericErrorAlert(responseData.getMessage());
                            }
                        }

                        @Override
                        public void onProtocolError(int callId, String msg) {
                            hideProgressDialog();
                            showProtocolErrorAlert();
                        }

                        @Override
                        public void onCommunicationError(int callId, String msg) {
                            hideProgressDialog();
                            showNetworkErrorAlert();
                        }
                    });

                    break;
            }
    }

    private void openBrinoFenCodeScreen() {
        Intent intent=new Intent(this,BrinoFenCodeScreen.class);
        // SINGLE_TOP reuses an instance already at the top of the stack instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Starts the offers screen only when WalletCount reports at least one card; otherwise a
     * non-cancelable alert sends the user to the wallet. Both paths clear the task.
     */
    public void openOfferScreen(int whichTab) {
        if (WalletCount.getCount(this) > 0) {
            Intent offerIntent = new Intent(this, OfferContainerScreen.class);
            offerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(offerIntent);
        } else {
            showAlert(BaseDrawerActivity.this, "Info", "You need to add a card to view offers", "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Set before the wallet activity starts, so it is already true when that
                    // screen's code runs.
                    Constants.GO_TO_ADDCARD = true;
                    Intent walletIntent = new Intent(BaseDrawerActivity.this, WalletScreen.class);
                    walletIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    BaseDrawerActivity.this.startActivity(walletIntent);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Runs each time the menu is rebuilt, including after every drawer open and close.
        getMenuInflater().inflate(R.menu.actionbar_share, menu);
        if (isSharedRequired()) {
            MenuItem shareItem = menu.findItem(R.id.menu_share);
            provider = (DynamicShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
            provider.setOnShareButtonSoftCallBack(new OnShareButtonSoftCallBack() {

                @Override
                public void OnShareButtonClicked() {
                    onShareButtonClicked();
                }
            });
            // Gives the provider an empty text intent straight away, so it has one before a
            // subclass supplies real content.
            share("", "");
        } else {
            MenuItem shareItem = menu.findItem(R.id.menu_share);
            // The item is hidden rather than removed from the menu.
            shareItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Empty hook run through the provider's callback; subclasses override it to react to the share
     * tap.
     */
    public void onShareButtonClicked() {

    }

    /**
     * Replaces the provider's plain-text send intent. provider is null until onCreateOptionsMenu
     * runs with isSharedRequired true, and a call before that throws NullPointerException.
     */
    public void share(String subject, String message) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        provider.setShareIntent(shareIntent);
    }

    public void setActionBarTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * Redraws the drawer rows; does nothing before onCreate has built the adapter.
     */
    public void notifyAdapter() {
        if (drawerAdapter != null) {
            drawerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a maps URL from the current location to the outlet; current 12.9,77.6 and outlet
     * 13.0,77.7 give saddr=12.9,77.6&daddr=13.0,77.7. The intent is pinned by class name to the
     * Maps activity, and only ActivityNotFoundException, raised when that activity is missing, is
     * caught and shown as a toast.
     */
    public void openGoogleMap(Location outletLocation) {
        try {
            Location currentLocation = getCurrentLocation();
            Intent navigation = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?saddr="
                            + currentLocation.getLatitude() + ","
                            + currentLocation.getLongitude() + "&daddr="
                            + outletLocation.getLatitude() + "," +
                            outletLocation.getLongitude()));
            navigation.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            startActivity(navigation);

        } catch (ActivityNotFoundException activity) {
            Toast.makeText(this, "Could not open Google Map!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flushes the shared static instance, which a screen created later may already have
        // replaced.
        mMixpanel.flush();
    }

    public MixpanelAPI getMixpanelAPI() {
        return mMixpanel;
    }

    public void showNetworkErrorAlert() {
        // Skipped once the activity is finishing, so a late network callback does not try to show
        // a dialog for a screen that is closing.
        if (!isFinishing()) {
            AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
            mAlert.setCancelable(false);
            mAlert.setTitle("Network Error!");
            mAlert.setMessage("Sorry - Slow connection. This is taking longer than expected.");
            mAlert.setPositiveButton("OK", null);
            mAlert.show();
        }
    }

    public void showProtocolErrorAlert() {
        // Same finishing guard; used by request listeners when the server's reply cannot be
        // handled.
        if (!isFinishing()) {
            AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
            mAlert.setCancelable(false);
            mAlert.setTitle("Protocol Error!");
            mAlert.setMessage("Sorry - Server responded unexpectedly");
            mAlert.setPositiveButton("OK", null);
            mAlert.show();
        }
    }

    public void showGenericErrorAlert(String message) {
        // Same finishing guard; the message comes from the caller, such as the server text in a
        // failed response.
        if (!isFinishing()) {
            AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
            mAlert.setCancelable(false);
            mAlert.setTitle("Error!");
            mAlert.setMessage(message);
            mAlert.setPositiveButton("OK", null);
            mAlert.show();
        }
    }

    /**
     * The ActionBar captured in onCreate; null before onCreate has run.
     */
    public ActionBar getScreenActionBar() {
        return actionBar;
    }
}
