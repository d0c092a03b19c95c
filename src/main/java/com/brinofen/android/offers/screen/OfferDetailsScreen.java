/*
 * Shows one offer's details, for the outlet, card and offer codes passed in the intent.
 * startOperations sends an "offer_detail" request with the location parameters and those codes.
 * onSuccess fills the views, keeps offerDetails, and starts a distance-matrix request from the
 * current location to the outlet. The first duration in that reply becomes the drive-time label
 * and reveals the map area. The share action and the send button each build a share message and
 * log a Mixpanel "share" event; the report button fetches a problem list and opens
 * ReportProblemDialog for this offer's codes. Replies to this screen's own requests are routed by
 * the TAG constants, and the distance request has a separate listener.
 */
package com.brinofen.android.offers.screen;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.fragment.dialog.ReportProblemDialog;
import com.brinofen.android.offers.googleapis.DistanceMatrix;
import com.brinofen.android.offers.googleapis.Duration;
import com.brinofen.android.offers.googleapis.Element;
import com.brinofen.android.offers.googleapis.Row;
import com.brinofen.android.offers.model.OfferDetails;
import com.brinofen.android.offers.model.OfferDetailsResponseData;
import com.brinofen.android.offers.model.Problem;
import com.brinofen.android.offers.model.ProblemResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequest;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class OfferDetailsScreen extends BaseDrawerActivity implements View.OnClickListener, NetworkResponseListener {

    /**
     * These call ids tell apart the two requests whose replies reach this activity's onSuccess.
     */
    private static final int TAG_GET_PROBLEM = 2;
    private static final int TAG_LOAD_OFFER_DATA = 3;

    private String outletid;
    private String cardid;
    private String offerid;

    private TextView nameTextView;
    private TextView addressTextView;
    private TextView timeTextView;
    private TextView valueTextView;
    private TextView descTextView;
    private TextView tv_key;
    private TextView tv_value;

    /**
     * This stays null until an "offer_detail" reply succeeds. Sharing, sending, the map tap and
     * the report dialog all read it.
     */
    private OfferDetails offerDetails;
    private RelativeLayout mapRelativeLayout;

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_offer_details_screen;
    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        outletid = intent.getStringExtra("outletid");
        cardid = intent.getStringExtra("cardid");
        offerid = intent.getStringExtra("offerid");

        nameTextView = (TextView) findViewById(R.id.offer_details_tv_name);
        addressTextView = (TextView) findViewById(R.id.offer_details_tv_address);
        timeTextView = (TextView) findViewById(R.id.offer_details_tv_time);
        valueTextView = (TextView) findViewById(R.id.offer_details_tv_value);
        descTextView = (TextView) findViewById(R.id.offer_details_tv_desc);

        nameTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        addressTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        timeTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        valueTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
        descTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        findViewById(R.id.offer_details_btn_send).setOnClickListener(this);
        findViewById(R.id.offer_details_btn_report).setOnClickListener(this);

        tv_key = (TextView) findViewById(R.id.item_offer_details_key);
        tv_value = (TextView) findViewById(R.id.item_offer_details_value);
        tv_key.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        tv_value.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        mapRelativeLayout = (RelativeLayout) findViewById(R.id.offer_details_rl_map);

        // The map area stays hidden until a drive duration arrives, which happens only after
        // offerDetails is set. An invisible view gets no taps, so the handler below always has
        // offer coordinates.
        mapRelativeLayout.setVisibility(View.INVISIBLE);
        mapRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The provider string only labels this Location. Only the outlet's latitude and
                // longitude are filled in.
                Location outletLocation = new Location("Offer");
                outletLocation.setLongitude(OfferDetailsScreen.this.offerDetails.getOutletLongitude());
                outletLocation.setLatitude(offerDetails.getOutletLatitude());
                openGoogleMap(outletLocation);
            }
        });
        WALLET_SCREEN_OPENED = false;
    }

    @Override
    public void startOperations() {
        loadOfferDetails();
    }

    private void loadOfferDetails() {
        try{
            // getLocationRequestParams can throw LocationNotFoundException. In that case no
            // request is sent, no progress dialog appears, and a snackbar shows the error.
            List<NetworkRequestParam> params  = getLocationRequestParams();
            params.add(new NetworkRequestParam("wallet_code",NetworkRequestManager.getInstance().getWalletCode()));
            params.add(new NetworkRequestParam("offer_code",offerid));
            params.add(new NetworkRequestParam("outlet_code",outletid));
            params.add(new NetworkRequestParam("card_code",cardid));
            NetworkClient.execute(TAG_LOAD_OFFER_DATA,NetworkRequestManager.getInstance().generateNetworkRequest("offer_detail",params),this);
            // The dialog is hidden again in onSuccess or in either error callback.
            showProgressDialog("Loading Offer Details ...");
        }catch (GooglePlayLocationServiceActivity.LocationNotFoundException e){
            SnackbarUtil.showLongLocationError(this, e);
        }
    }


    @Override
    public boolean isSharedRequired() {
        return true;
    }

    @Override
    public String getTitleForTheScreen() {
        // The title starts empty; onSuccess later sets it to "<highlight> at <outlet name>".
        return "";
    }

    @Override
    public void onShareButtonClicked() {
        super.onShareButtonClicked();
        // The message here names the outlet, while the send button's message uses the outlet
        // address.
        if(offerDetails != null){
            share("Offer","Just discovered this amazing ( "+offerDetails.getCardname()+" ) "+"offer - "+offerDetails.getOfferDescription()+" At "+offerDetails.getOutletName()+" (using the brinoFen app http://offers.example/app)");
            try {
                JSONObject props = new JSONObject();
                props.put("offername", offerDetails.getCardname());
                props.put("offerdesc", offerDetails.getOfferDescription());
                props.put("offeroutlet", offerDetails.getOutletName());
                // Tracking errors are swallowed so they never block the share.
                MixPanelUtil.track(getMixpanelAPI(),"share",props);
            } catch (Exception e) {
            }

        }else
            Toast.makeText(this , "No Offer To Share", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        // The send button builds a plain-text ACTION_SEND intent and lets the system pick the
        // receiving app.
        if(v.getId() == R.id.offer_details_btn_send){
            if(offerDetails != null){
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Offer");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Just discovered this amazing ( "+offerDetails.getCardname()+" ) "+"offer - "+offerDetails.getOfferDescription()+" At "+offerDetails.getOutletAddress()+" (using the brinoFen app http://offers.example/app)");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                try {
                    JSONObject props = new JSONObject();
                    props.put("offername", offerDetails.getCardname());
                    props.put("offerdesc", offerDetails.getOfferDescription());
                    props.put("offeroutlet", offerDetails.getOutletName());
                    MixPanelUtil.track(getMixpanelAPI(),"share",props);
                } catch (Exception e) {
                }

            }else
                Toast.makeText(this , "No Offer To Share", Toast.LENGTH_SHORT).show();
        }
        // The problem list request has no parameters. The dialog opens only when the reply
        // arrives, in onSuccess.
        if (v.getId() == R.id.offer_details_btn_report) {
            showProgressDialog("Loading..");
            List<NetworkRequestParam> params = new ArrayList<>();
            NetworkClient.execute(TAG_GET_PROBLEM, NetworkRequestManager.getInstance().generateNetworkRequest("get_problem_list", params), this);
        }
    }

    /**
     * Adds an English ordinal suffix to the day of the month. For example, 1 and 21 give "st", 2
     * and 22 give "nd", 3 and 23 give "rd", and everything else gives "th".
     */
    @SuppressLint("SimpleDateFormat")
    private String getFormattedDate(Date date) {
        SimpleDateFormat day=new SimpleDateFormat("d");
        String dayOfMonth = day.format(date);
        SimpleDateFormat dateFormat;
        // The second check sends 11, 12 and 13 to "th", even though they end in 1, 2 and 3.
        if (dayOfMonth.endsWith("1")&&!dayOfMonth.endsWith("11"))
            dateFormat=new SimpleDateFormat("d'st' MMM yyyy");
        else if (dayOfMonth.endsWith("2")&&!dayOfMonth.endsWith("12"))
            dateFormat=new SimpleDateFormat("d'nd' MMM yyyy");
        else if (dayOfMonth.endsWith("3")&&!dayOfMonth.endsWith("13"))
            dateFormat=new SimpleDateFormat("d'rd' MMM yyyy");
        else
            dateFormat=new SimpleDateFormat("d'th' MMM yyyy");
        return dateFormat.format(date);
    }

    @Override
    public void onSuccess(int callid, String response) {


        // The two ifs are separate, but each call id matches at most one of them.
        if(callid == TAG_LOAD_OFFER_DATA){
            hideProgressDialog();
            OfferDetailsResponseData responseData = JsonUtil.getObject(response,OfferDetailsResponseData.class);
            if(responseData.getSuccess()) {
                offerDetails = responseData.getResponse();

                nameTextView.setText(offerDetails.getOutletName());
                addressTextView.setText(offerDetails.getOutletAddress());
                valueTextView.setText(offerDetails.getHighlight());
                descTextView.setText(offerDetails.getOfferDescription());
                tv_value.setText("Use your "+offerDetails.getCardname());
                String expiryDate = offerDetails.getExpiryDate();
                // The expiry date is shown exactly as the server sends it, under "Valid till" on a
                // new line.
                tv_key.setText("Valid till"+"\n"+expiryDate);
                setActionBarTitle(offerDetails.getHighlight() + " at " + offerDetails.getOutletName());
                // The details container is made visible only after a successful load.
                findViewById(R.id.offer_details_ll_container).setVisibility(View.VISIBLE);
                // getDistance reads the outlet coordinates, so it must run only after offerDetails
                // is assigned.
                getDistance();
            }else{
                showGenericErrorAlert(responseData.getMessage());
            }
        }
        if (callid == TAG_GET_PROBLEM) {
            hideProgressDialog();
            ProblemResponseData responseData = JsonUtil.getObject(response,ProblemResponseData.class);
            if (responseData.getSuccess()){
                Problem problem = responseData.getResponse();
                ReportProblemDialog dialog = (ReportProblemDialog) Fragment.instantiate(this, ReportProblemDialog.class.getName());
                dialog.setProblem(problem);
                // The offer and outlet codes come from the loaded details and identify which offer
                // the report is about.
                dialog.setOfferCode(offerDetails.getOfferCode());
                dialog.setOutletCode(offerDetails.getOutletCode());
                dialog.show(getFragmentManager(), "OfferDetailsScreen");
            }else{
                showGenericErrorAlert(responseData.getMessage());
            }
        }
    }

    @Override
    public void onProtocolError(int callId, String msg) {
        // Both error callbacks serve both request ids. They hide the progress dialog and show an
        // alert, and leave offerDetails as it was.
        hideProgressDialog();
        showProtocolErrorAlert();
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        hideProgressDialog();
        showNetworkErrorAlert();
    }

    private void getDistance() {
        Location currentLocation = getCurrentLocation();
        // The URL joins each point's latitude and longitude with a comma. For example, the origin
        // 12.9,77.6 and the outlet 13.0,77.5 give "origins=12.9,77.6&destinations=13.0,77.5".
        String distanceMatrixUrl = NetworkRequestManager.getDistanceMatrixAddress() + "?" +
                "origins="+currentLocation.getLatitude()+","+currentLocation.getLongitude()+"&" +
                "destinations="+offerDetails.getOutletLatitude()+","+offerDetails.getOutletLongitude()+"&" +
                "key=YOUR_API_KEY";


        List<NetworkRequestParam> params = new ArrayList<>();
        NetworkRequest networkRequest = new NetworkRequest(distanceMatrixUrl,params);
        // Call id -1 is never checked, because this reply goes to its own listener and not to the
        // activity's onSuccess.
        NetworkClient.execute(-1, networkRequest, new NetworkResponseListener() {
            @Override
            public void onSuccess(int callid, String response) {
                // A reply that arrives while the activity is finishing is dropped, so the views of
                // a closing screen are not touched.
                if(OfferDetailsScreen.this.isFinishing()) return;
                ObjectMapper objectMapper = SpendsMart.getInstance().getObjectMapper();
                DistanceMatrix distanceMatrix = null ;
                try {
                    distanceMatrix= objectMapper.readValue(response, DistanceMatrix.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Each of the three parse exceptions leaves distanceMatrix null, which leads to
                // the toast.
                if(distanceMatrix == null){
                    Toast.makeText(OfferDetailsScreen.this, "Error parsing distance response", Toast.LENGTH_SHORT).show();
                }else {
                    // The request has one origin and one destination, so only the first element of
                    // the first row is read. Any null or empty level along the way leaves the
                    // label and map unchanged.
                    if(distanceMatrix != null && distanceMatrix.getRows() != null){
                        List<Row> rows = distanceMatrix.getRows();
                        if(rows != null && rows.size() > 0){
                            Row row = rows.get(0);
                            if(row != null && row.getElements() != null){
                                List<Element> elements = row.getElements();
                                if(elements != null && elements.size() > 0 ){
                                    Element element = elements.get(0);
                                    if(element != null){
                                        Duration duration = element.getDuration();
                                        if(duration != null){
                                            String drive = duration.getText();
                                            String distance = drive+" drive";
                                            // For example, the duration text "15 mins" is shown as
                                            // "15 MINS DRIVE".
                                            timeTextView.setText(distance.toUpperCase());
                                            mapRelativeLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onProtocolError(int callId, String msg) {

            }

            @Override
            public void onCommunicationError(int callId, String msg) {

            }
        });
    }
}
