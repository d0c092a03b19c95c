/*
 * Shows one outlet and its offers. On start it requests the outlet record for the code passed in
 * the launching intent, fills a list header with the name and address, and appends the returned
 * offers to the list below. After a successful load it sends a second request for the driving time
 * from the current location to the outlet. The header's time text and map area appear only when
 * that reply yields a duration. The loaded outlet is shared state: onSuccess sets it, and item
 * clicks, sharing and the map click read it.
 */
package com.brinofen.android.offers.screen;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.adapter.OutletAdapter;
import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.googleapis.DistanceMatrix;
import com.brinofen.android.offers.googleapis.Duration;
import com.brinofen.android.offers.googleapis.Element;
import com.brinofen.android.offers.googleapis.Row;
import com.brinofen.android.offers.model.Outlet;
import com.brinofen.android.offers.model.OutletOffer;
import com.brinofen.android.offers.model.OutletResponseData;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OutletScreen extends BaseDrawerActivity implements AdapterView.OnItemClickListener, NetworkResponseListener{

    /**
     * Call id for the outlet-details request; the activity's own success and error callbacks act
     * only on this id.
     */
    private static final int TAG_LOAD_OUTLET_DETAILS = 1;
    OutletAdapter adapter;
    private ListView outletListView;
    private Outlet outlet;
    private TextView addressTextView, nameTextView, timeTextView;
    private RelativeLayout mapRelativeLayout;
    /**
     * Backing list handed to the adapter; onSuccess appends to this same instance and then
     * notifies the adapter, so it must not be replaced.
     */
    List<OutletOffer> outletOffers;
    /**
     * Outlet code read from the intent's "id" extra and sent to the server as "outlet_code".
     */
    String outletId;
    int skip = 0;

    @Override
    public void setUpViews(Bundle savedInstanceState) {
        outletId = this.getIntent().getStringExtra("id");
        outletListView = (ListView) findViewById(R.id.outlet_lv_list);
        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout headerView = (LinearLayout) vi.inflate(R.layout.outlet_details_header, null, false);
        // The header is added before setAdapter, which older ListView versions require. It
        // occupies list position 0, so every offer row sits one position later than its index in
        // the outlet's offer list.
        outletListView.addHeaderView(headerView);
        outletListView.setHeaderDividersEnabled(false);

        nameTextView = (TextView) headerView.findViewById(R.id.outlet_tv_name);
        addressTextView = (TextView) headerView.findViewById(R.id.outlet_tv_address);
        timeTextView = (TextView) headerView.findViewById(R.id.outlet_tv_time);

        nameTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        addressTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
        timeTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        mapRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.outlet_rl_map);
        // INVISIBLE rather than GONE keeps the header's layout stable; only a parsed drive
        // duration makes this area visible.
        mapRelativeLayout.setVisibility(View.INVISIBLE);
        outletOffers = new ArrayList<>();
        adapter = new OutletAdapter(this, 0, outletOffers);
        outletListView.setAdapter(adapter);
        outletListView.setOnItemClickListener(this);
        mapRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the loaded outlet's coordinates; the provider string is just a label
                // on the Location.
                Location outletLocation = new Location("Outlet");
                outletLocation.setLongitude(outlet.getOutletLongitude());
                outletLocation.setLatitude(outlet.getOutletLatitude());
                openGoogleMap(outletLocation);
            }
        });

        // Resets the inherited WALLET_SCREEN_OPENED flag each time the views are set up.
        WALLET_SCREEN_OPENED = false;
    }
    @Override
    public void startOperations() {
        loadOutlet();
    }

    @Override
    public void onShareButtonClicked() {
        super.onShareButtonClicked();
        // Sharing needs the outlet name, so before the details have loaded only a toast is shown.
        if(outlet != null){
            share("Offer", "Just discovered this amazing offer at "+ outlet.getOutletName() + " (using the Offerly app http://share.example/app)");
        }else{
            Toast.makeText(this, "Nothing to share", Toast.LENGTH_LONG).show();
        }
    }

    private void loadOutlet() {
        try{
            // Throws LocationNotFoundException when no location is available; then no request is
            // sent and no progress dialog appears. The returned list is appended to below, so it
            // must be modifiable.
            List<NetworkRequestParam> params = getLocationRequestParams();
            params.add(new NetworkRequestParam("wallet_code", NetworkRequestManager.getInstance().getWalletCode()));
            params.add(new NetworkRequestParam("outlet_code", outletId));

            NetworkClient.execute(TAG_LOAD_OUTLET_DETAILS, NetworkRequestManager.getInstance().generateNetworkRequest("outlet_detail_offers", params), this);

            // Shown after the request is queued; each activity callback for
            // TAG_LOAD_OUTLET_DETAILS hides it again.
            showProgressDialog("Loading Outlet Details ...");

        }catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
            SnackbarUtil.showLongLocationError(this, e);

        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_outlet_screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if(position!=0){
            // Analytics failures are caught and logged, so tracking can never block opening the
            // offer.
            MixpanelAPI mixpanelAPI = getMixpanelAPI();
            try{
                JSONObject props = new JSONObject();
                props.put("outletid", outlet.getOutletCode());
                props.put("cardid", outlet.getOffers().get(position - 1).getCardCode());
                props.put("offerid", outlet.getOffers().get(position - 1).getOfferCode());
                MixPanelUtil.track(mixpanelAPI, "outlet", props);
            }catch(Exception e){
                Log.e("TRACk", e.getMessage());
            }
            // Maps the list position to the offer index, skipping the header; for example, tapping
            // position 3 opens offers.get(2).
            position = position - 1;
            Intent i = new Intent(this, OfferDetailsScreen.class);
            i.putExtra("outletid", outlet.getOutletCode());
            i.putExtra("cardid", outlet.getOffers().get(position).getCardCode());
            i.putExtra("offerid", outlet.getOffers().get(position).getOfferCode());
            startActivity(i);
        }
    }

    @Override
    public boolean isSharedRequired() {
        return true;
    }

    @Override
    public String getTitleForTheScreen() {
        // Left empty because onSuccess sets the real action bar title once the outlet name is
        // known.
        return "";
    }

    @Override
    public void onSuccess(int callid, String response) {

        if(callid == TAG_LOAD_OUTLET_DETAILS){
            hideProgressDialog();
            // The response's success flag decides between showing data and showing the server's
            // message in an alert.
            OutletResponseData outletResponseData = JsonUtil.getObject(response, OutletResponseData.class);
            if(outletResponseData.getSuccess()){
                outlet = outletResponseData.getResponse();
                String outletName = outlet.getOutletName();
                nameTextView.setText(outletName);

                addressTextView.setText(outlet.getOutletAddress());

                // Must run after outlet is assigned, because getDistance reads the outlet's
                // coordinates to build its query.
                getDistance();

                List<OutletOffer> arrOffers = outlet.getOffers();
                // A missing offers array is treated like an empty one, so the no-offer branch
                // handles both cases.
                if(arrOffers == null){
                    arrOffers = new ArrayList<OutletOffer>();
                }
                int offerCount = arrOffers.size();
                if(offerCount==0){
                    SnackbarUtil.showLong(this, "No Offer For Your Selection");
                    setActionBarTitle("No offer at " + outletName);

                }else{
                    // Picks singular or plural: 3 offers give "3 offers at Name", while 1 gives "1
                    // offer at Name".
                    if(offerCount > 1){
                        setActionBarTitle("" + offerCount + " offers at " + outletName);
                    }else{
                        setActionBarTitle("" + offerCount + " offer at " + outletName);
                    }
                    // Offers are appended to the adapter's list rather than replacing it, then the
                    // adapter is told to redraw.
                    outletOffers.addAll(arrOffers);
                    adapter.notifyDataSetChanged();
                }
            }else{
                showGenericErrorAlert(outletResponseData.getMessage());
            }
        }

    }

    private void getDistance() {
        
        final Location currentLocation = getCurrentLocation();

        // Builds the distance-matrix query from one origin (current latitude,longitude) and one
        // destination (outlet latitude,longitude), so the reply holds a single row with a single
        // element.
        String url = NetworkRequestManager.getDistanceMatrixAddress() + "?origins=" + currentLocation.getLatitude() + "," + currentLocation.getLongitude() + "&destinations=" + outlet.getOutletLatitude() + "," + outlet.getOutletLongitude() + "&key=" + "YOUR_GOOGLE_API_KEY";
        List<NetworkRequestParam> requestParams = new ArrayList<>();
        
        // All inputs are in the URL, so the parameter list stays empty.
        NetworkRequest networkRequest = new NetworkRequest(url, requestParams);
        // Uses call id -1 and its own listener, so the activity's callbacks never see this reply.
        // Its error handlers are empty, so on failure the time and map area simply stay hidden.
        NetworkClient.execute(-1, networkRequest , new NetworkResponseListener() {
            @Override
            public void onSuccess(int callid, String response) {
                // Skips view updates when the activity is already closing by the time the reply
                // arrives.
                if(!isFinishing()){
                    ObjectMapper objectMapper = SpendsMart.getInstance().getObjectMapper();

                    DistanceMatrix distanceResponse = null;
                    try {
                        // Any parse or mapping failure is printed and leaves distanceResponse
                        // null, which leads to the toast below.
                        distanceResponse = objectMapper.readValue(response, DistanceMatrix.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    } catch (JsonMappingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(distanceResponse==null){
                        Toast.makeText(OutletScreen.this, "Error parsing distance response", Toast.LENGTH_SHORT).show();
                    }else{
                        // Each level is null- and size-checked; a missing row, element or duration
                        // silently leaves the header unchanged.
                        if(distanceResponse.getRows()!=null){
                            List<Row> rows = distanceResponse.getRows();
                            if(rows!=null && rows.size()>0){
                                Row row = rows.get(0);
                                if(row!=null){
                                    if(row.getElements()!=null){
                                        List<Element> elements = row.getElements();
                                        if(elements!=null && elements.size()>0){
                                            Element ele = elements.get(0);
                                            if(ele!=null){
                                                Duration duration = ele.getDuration();
                                                if(duration!=null){
                                                    String durationString = duration.getText();
                                                    // For example, a duration text of "15 mins" becomes
                                                    // "15 MINS DRIVE".
                                                    durationString = durationString + " drive";
                                                    timeTextView.setText(durationString.toUpperCase());
                                                    // Revealed only here, after a time exists to show,
                                                    // so the map tap always comes after the outlet has
                                                    // loaded.
                                                    mapRelativeLayout.setVisibility(View.VISIBLE);
                                                }
                                            }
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
    

    @Override
    public void onProtocolError(int callId, String msg) {
        // Errors for other call ids are ignored; this one closes the progress dialog and shows a
        // protocol error alert.
        if(callId == TAG_LOAD_OUTLET_DETAILS){
            hideProgressDialog();
            showProtocolErrorAlert();
        }
    }

    @Override
    public void onCommunicationError(int callId, String msg) {
        // Same pattern for connection failures: dismiss the progress dialog, then show the network
        // error alert.
        if(callId == TAG_LOAD_OUTLET_DETAILS){
            hideProgressDialog();
            showNetworkErrorAlert();
        }
    }
}
