/*
 * Shows one online offer for the card, offer and brand codes passed in the launching intent,
 * fetched from the server when the base activity calls startOperations. setUpViews must run first,
 * because it reads those codes and binds the text views that onSuccess later fills. Two requests
 * share this activity as their listener and are told apart by their call tags. The offer-details
 * request fills the screen and stores offerDetails, and the problem-list request, sent from the
 * report button, opens a report dialog seeded with that stored offer's codes. Both share paths
 * build their text from offerDetails and send the same three properties to Mixpanel.
 */
package com.brinofen.android.offers.screen;

import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.fragment.dialog.ReportProblemDialog;
import com.brinofen.android.offers.model.OnlineOfferDetails;
import com.brinofen.android.offers.model.OnlineOfferDetailsResponseData;
import com.brinofen.android.offers.model.Problem;
import com.brinofen.android.offers.model.ProblemResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OnlineOfferDetailsScreen extends BaseDrawerActivity implements View.OnClickListener, NetworkResponseListener {
    /**
     * Call tags passed to NetworkClient.execute and handed back in the listener callbacks; they
     * must stay distinct so onSuccess can route each response to the right branch.
     */
    private static final int TAG_GET_PROBLEM = 2;
    private static final int TAG_LOAD_ONLINE_OFFER_DATA = 3;
    /**
     * Read from the launching intent extras and sent unchanged as request parameters; each is null
     * if its extra was absent.
     */
    private String cardid, offerid, brandcode;
    private TextView brandNameTextView;
    private TextView urlTextView;
    private TextView couponTextView;
    private TextView valueTextView;
    private TextView descTextView;
    /**
     * Set only by a successful details response and null until then, which is why both share paths
     * check it before building text.
     */
    private OnlineOfferDetails offerDetails;
    /**
     * Key/value pair filled after loading: the key shows the expiry string and the value names the
     * card to use.
     */
    private TextView tv_key;
    private TextView tv_value;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_online_offer_details_screen;
    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {

        // Callers must write the extras under exactly these keys (OnlineOutletScreen does); a
        // mismatched key silently yields a null code here.
        Intent intent = getIntent();
        cardid = intent.getStringExtra("cardid");
        offerid = intent.getStringExtra("offerid");
        brandcode = intent.getStringExtra("brandcode");

        brandNameTextView = (TextView) findViewById(R.id.online_offer_details_tv_brand_name);
        urlTextView = (TextView) findViewById(R.id.online_offer_details_tv_offer_url);
        // INVISIBLE rather than GONE, so the view keeps its space in the layout; its text is still
        // set on load, and the URL itself is opened from the coupon dialog via offerDetails.
        urlTextView.setVisibility(View.INVISIBLE);

        couponTextView = (TextView) findViewById(R.id.online_offer_details_tv_coupon);
        // Removed from the layout until a response carries a non-empty coupon code.
        couponTextView.setVisibility(View.GONE);

        valueTextView = (TextView) findViewById(R.id.online_offer_details_tv_value);
        descTextView = (TextView) findViewById(R.id.online_offer_details_tv_desc);

        brandNameTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        urlTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        couponTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        valueTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
        descTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        //add listeners
        findViewById(R.id.online_offer_details_btn_send).setOnClickListener(this);
        findViewById(R.id.online_offer_details_btn_report).setOnClickListener(this);


        tv_key = (TextView) findViewById(R.id.item_offer_details_key);
        tv_value = (TextView) findViewById(R.id.item_offer_details_value);
        tv_key.setTypeface(FontManager.getInstance().get(this,
                FontManager.PROXIMA.REGULAR));
        tv_value.setTypeface(FontManager.getInstance().get(this,
                FontManager.PROXIMA.REGULAR));

    }

    @Override
    public void startOperations() {
        loadOfferDetails();
    }

    private void loadOfferDetails() {

        try {
            // The location parameters come from the base activity, which throws
            // LocationNotFoundException when no location is available; in that case no request is
            // sent and no progress dialog is shown.
            List<NetworkRequestParam> params = getLocationRequestParams();
            params.add(new NetworkRequestParam("brand_code", brandcode));
            params.add(new NetworkRequestParam("offer_code", offerid));
            params.add(new NetworkRequestParam("card_code", cardid));
            NetworkClient.execute(TAG_LOAD_ONLINE_OFFER_DATA, NetworkRequestManager.getInstance().generateNetworkRequest("online_offer_details_brinofen_app", params), this);
            // Shown after dispatch; onSuccess, onProtocolError and onCommunicationError each hide
            // it again.
            showProgressDialog("Loading Offer Details ...");
        } catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            SnackbarUtil.showLongLocationError(this, e);
        }
    }

    @Override
    public boolean isSharedRequired() {
        return true;
    }


    @Override
    public String getTitleForTheScreen() {
        // Left empty here because onSuccess sets the real title from the loaded offer.
        return "";
    }

    @Override
    public void onShareButtonClicked() {
        super.onShareButtonClicked();

        if (offerDetails != null) {
            // The text joins card name, offer description and brand name, e.g. "Just discovered
            // this amazing ( Gold Card ) offer - 10% off At Shop" followed by the app link.
            share("Offer", "Just discovered this amazing ( " + offerDetails.getCardname() + " ) offer - " + offerDetails.getOfferDescription() +
                    " At " + offerDetails.getBrandName() + " (using the OfferHub app http://share-link.example/app)");
            try {
                JSONObject props = new JSONObject();
                props.put("online-offername", offerDetails.getCardname());
                props.put("online-offerdesc", offerDetails.getOfferDescription());
                props.put("online-offeroutlet", offerDetails.getBrandName());

                // Tracking runs after the share call, and any exception from building or sending
                // the event is caught and ignored, so it cannot stop the share.
                MixPanelUtil.track(getMixpanelAPI(), "share", props);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "No Offer To Share", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        // The send button builds its own ACTION_SEND intent with the same subject and text as
        // onShareButtonClicked instead of calling share(), then records the same share event.
        if (v.getId() == R.id.online_offer_details_btn_send) {//share offer

            if (offerDetails != null) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Offer");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Just discovered this amazing ( " + offerDetails.getCardname() + " ) offer - " + offerDetails.getOfferDescription() +
                        " At " + offerDetails.getBrandName() + " (using the OfferHub app http://share-link.example/app)");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                try {

                    JSONObject props = new JSONObject();
                    props.put("online-offername", offerDetails.getCardname());
                    props.put("online-offerdesc", offerDetails.getOfferDescription());
                    props.put("online-offeroutlet", offerDetails.getBrandName());

                    MixPanelUtil.track(getMixpanelAPI(), "share", props);
                } catch (Exception e) {

                }
            } else {
                Toast.makeText(this, "No Offer To Share", Toast.LENGTH_SHORT).show();
            }
        }

        // The report button only fetches the problem list, with no parameters; the dialog itself
        // opens in onSuccess under TAG_GET_PROBLEM.
        if (v.getId() == R.id.online_offer_details_btn_report) {
            showProgressDialog("Loading..");
            List<NetworkRequestParam> params = new ArrayList<>();
            NetworkClient.execute(TAG_GET_PROBLEM, NetworkRequestManager.getInstance().generateNetworkRequest("get_problem_list", params), this);
        }
    }

    @Override
    public void onSuccess(int callid, String response) {
        if (callid == TAG_LOAD_ONLINE_OFFER_DATA) {

            hideProgressDialog();
            // JsonUtil maps the raw body onto the response wrapper; getSuccess decides between
            // filling the screen and showing the server's message.
            OnlineOfferDetailsResponseData responseData = JsonUtil.getObject(response, OnlineOfferDetailsResponseData.class);
            if (responseData.getSuccess()) {
                offerDetails = responseData.getResponse();
                brandNameTextView.setText(offerDetails.getBrandName());
                urlTextView.setText(offerDetails.getOfferUrl());


                String coupon = offerDetails.getCouponcode();
                // The coupon row appears only for a non-null, non-empty code; otherwise it stays
                // GONE from setUpViews and gets no click listener.
                if (coupon != null && coupon.length() > 0) {
                    couponTextView.setVisibility(View.VISIBLE);
                    couponTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap copies the code to the clipboard under an empty label, then
                            // offers to open the offer URL.
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("", offerDetails.getCouponcode());
                            clipboard.setPrimaryClip(clip);

                            showNonCancelableAlert(
                                    OnlineOfferDetailsScreen.this, "Coupon \"" + offerDetails.getCouponcode() + "\" Copied", "The coupon code has been copied. Click \"Start Shopping\" to shop on " + offerDetails.getBrandName() + ".",
                                    "Start Shopping",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The URL is read from offerDetails at click time and
                                            // parsed as-is; ACTION_VIEW lets the system choose the
                                            // app that opens it.
                                            String url = offerDetails.getOfferUrl();
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(url));
                                            startActivity(i);
                                        }
                                    }
                                    , "Cancel",
                                    null
                            );


                            // The code is written into the view only on the first tap, so before
                            // that the view shows the text the layout gives it.
                            couponTextView.setText(offerDetails.getCouponcode());
                        }
                    });

                }

                valueTextView.setText(offerDetails.getHighlight());
                descTextView.setText(offerDetails.getOfferDescription());

                tv_value.setText("Use your " + offerDetails.getCardname());

                String expiryDate = offerDetails.getExpiryDate();
                // The expiry string goes on its own line under the "Valid till" label.
                tv_key.setText("Valid till\n" + expiryDate);

                // The title joins highlight and brand, e.g. highlight "20% off" and brand "Shop"
                // give "20% off at Shop".
                setActionBarTitle(offerDetails.getHighlight() + " at " + offerDetails.getBrandName());
                // The content container is made visible only here, so a failed load never reveals
                // the filled views.
                findViewById(R.id.online_offer_details_ll_container).setVisibility(View.VISIBLE);
            } else {
                showGenericErrorAlert(responseData.getMessage());
            }

        }

        if (callid == TAG_GET_PROBLEM) {
            hideProgressDialog();
            ProblemResponseData responseData = JsonUtil.getObject(response, ProblemResponseData.class);
            if (responseData.getSuccess()) {
                Problem problem = responseData.getResponse();
                // The dialog is created with Fragment.instantiate and configured through setters
                // before show, using the fetched problem list and the loaded offer's offer and
                // brand codes.
                ReportProblemDialog dialog = (ReportProblemDialog) Fragment.instantiate(this, ReportProblemDialog.class.getName());
                dialog.setProblem(problem);
                dialog.setOfferCode(offerDetails.getOfferCode());
                dialog.setOutletCode(offerDetails.getBrandCode());
                dialog.show(getFragmentManager(), "OfferDetailsScreen");
            } else {
                showGenericErrorAlert(responseData.getMessage());
            }
        }


    }

    @Override
    public void onProtocolError(int callId, String msg) {
        // Handles either request tag alike, hiding whichever progress dialog is showing before the
        // alert.
        hideProgressDialog();
        showProtocolErrorAlert();
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        hideProgressDialog();
        showNetworkErrorAlert();
    }


}
