/*
 * Shows one corporate offer for an outlet. The offer and outlet codes come from the launching
 * intent, and startOperations sends them to the server with the location parameters. onSuccess
 * fills the text views and then starts a background task that asks a distance matrix URL for the
 * driving time from the current location to the outlet. When that succeeds, the drive time is
 * shown and the map panel is revealed. offerDetails stays null until the details call succeeds,
 * and the send, share, map and report paths all read it.
 */
package com.brinofen.android.offers.screen;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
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
import com.brinofen.android.offers.model.CorporateOfferDetails;
import com.brinofen.android.offers.model.CorporateOfferDetailsResponseData;
import com.brinofen.android.offers.model.Problem;
import com.brinofen.android.offers.model.ProblemResponseData;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.WebClient;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the send and report buttons and as the network listener for
 * both server calls; onSuccess tells the calls apart by their integer tags.
 */
public class CorporateOfferDetailsScreen extends BaseDrawerActivity implements
		View.OnClickListener, NetworkResponseListener {

	private TextView timeTextView;
	private TextView addressTextView;
	/**
	 * tv_key and tv_value are the key/value row views: tv_key receives the expiry text and
	 * tv_value the valid-on text.
	 */
	private TextView descTextView, tv_key, tv_value;

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_offer_details_screen;
	}

	/**
	 * Both codes come from intent extras and are sent unchanged as the offer_code and outlet_code
	 * request parameters; getStringExtra yields null if an extra is absent.
	 */
	private String outletcode;
	private String offercode;

	@Override
	public void setUpViews(Bundle savedInstanceState) {
		Intent intent = getIntent();
		outletcode = intent.getStringExtra("outletcode");
		offercode = intent.getStringExtra("offercode");

		nameTextView = (TextView) findViewById(R.id.offer_details_tv_name);
		addressTextView = (TextView) findViewById(R.id.offer_details_tv_address);
		timeTextView = (TextView) findViewById(R.id.offer_details_tv_time);
		valueTextView = (TextView) findViewById(R.id.offer_details_tv_value);
		descTextView = (TextView) findViewById(R.id.offer_details_tv_desc);

		nameTextView.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.BOLD));
		addressTextView.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.REGULAR));
		timeTextView.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.REGULAR));
		valueTextView.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.SEMIBOLD));
		descTextView.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.REGULAR));

		findViewById(R.id.offer_details_btn_send).setOnClickListener(this);
		findViewById(R.id.offer_details_btn_report).setOnClickListener(this);

		tv_key = (TextView) findViewById(R.id.item_offer_details_key);
		tv_value = (TextView) findViewById(R.id.item_offer_details_value);

		tv_key.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.REGULAR));
		tv_value.setTypeface(FontManager.getInstance().get(this,
				FontManager.PROXIMA.REGULAR));

		mapRelativeLayout = (RelativeLayout) findViewById(R.id.offer_details_rl_map);
		// The panel stays invisible until the distance task succeeds, and that task only runs
		// after offerDetails has been assigned, so the click handler below reads loaded
		// coordinates.
		mapRelativeLayout.setVisibility(View.INVISIBLE);
		mapRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Location is built only to carry the outlet coordinates into openGoogleMap;
				// its provider name is just a label.
				Location outletLocation = new Location("Offer");
				outletLocation.setLongitude(offerDetails.getOutletLongitude());
				outletLocation.setLatitude(offerDetails.getOutletLatitude());
				openGoogleMap(outletLocation);
			}
		});
		// Clears the inherited WALLET_SCREEN_OPENED flag each time the views are set up.
		WALLET_SCREEN_OPENED = false;
	}

	@Override
	public void startOperations() {
		loadOfferDetails();
	}

	/**
	 * Call tags route responses in onSuccess, so this value must differ from TAG_GET_PROBLEM (2).
	 */
	private static final int TAG_LOAD_OFFER_DATA = 3;
	private TextView valueTextView;
	private TextView nameTextView;
	private RelativeLayout mapRelativeLayout;
	private CorporateOfferDetails offerDetails;

	private void loadOfferDetails() {
		try {

			// The location parameters form the base list and the two codes are appended to it. If
			// no location is available, the catch shows a snackbar and neither the request nor the
			// progress dialog is started.
			List<NetworkRequestParam> params = getLocationRequestParams();
			params.add(new NetworkRequestParam("offer_code", offercode));
			params.add(new NetworkRequestParam("outlet_code", outletcode));
			NetworkClient.execute(TAG_LOAD_OFFER_DATA,
					NetworkRequestManager.getInstance().generateNetworkRequest(
							"corp_offer_detail", params), this);
			showProgressDialog("Loading Offer Details ...");
		} catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
			SnackbarUtil.showLongLocationError(this, e);
		}

	}

	@Override
	public boolean isSharedRequired() {
		// Enables the inherited share button, whose clicks arrive in onShareButtonClicked.
		return true;
	}

	@Override
	public String getTitleForTheScreen() {
		// The title stays empty until onSuccess sets it to "highlight at outlet name".
		return "";
	}

	@Override
	public void onShareButtonClicked() {
		super.onShareButtonClicked();
		// Before the details response arrives, sharing only shows a toast.
		if (offerDetails != null) {
			share("Offer",
					"Just discovered this amazing ( "
							+ offerDetails.getOfferDescription()
							+ " ) offer - " + offerDetails.getOfferDescription()
							+ " At " + offerDetails.getOutletName()
							+ " (using the brinoFen app http://share.example/app)");
			// Any exception from building the JSON properties or tracking is swallowed, so
			// analytics can never interrupt a share that has already started.
			try {
				JSONObject props = new JSONObject();
				props.put("offerdesc",  offerDetails.getOfferDescription());
				props.put("offeroutlet", offerDetails.getOutletName());
				MixPanelUtil.track(getMixpanelAPI(), "share", props);
			} catch (Exception e) {
			}
		} else {
			Toast.makeText(this, "No Offer To Share", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private static final int TAG_GET_PROBLEM = 2;

	@Override
	public void onClick(View v) {
		// The two id checks are independent ifs, and any view matches at most one of them.
		if (v.getId() == R.id.offer_details_btn_send) {
			if (offerDetails != null) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Offer");
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Just discovered this amazing ( "
										+ offerDetails.getOfferDescription()
										+ " ) offer - " + offerDetails.getOfferDescription()
										+ " At " + offerDetails.getOutletName()
										+ " (using the brinoFen app http://share.example/app)");
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
				try {
					JSONObject props = new JSONObject();
					// Unlike the share-button event, this send event also records the offer code.
					props.put("offercode", offerDetails.getOfferCode());
					props.put("offerdesc", offerDetails.getOfferDescription());
					props.put("offeroutlet", offerDetails.getOutletName());
					MixPanelUtil.track(getMixpanelAPI(), "share", props);
				} catch (Exception e) {
				}
			} else {
				Toast.makeText(this, "No Offer To Share", Toast.LENGTH_SHORT)
						.show();
			}
		}
		if (v.getId() == R.id.offer_details_btn_report) {
			// The problem list request carries no parameters; its reply is handled under
			// TAG_GET_PROBLEM in onSuccess.
			showProgressDialog("Loading..");
			List<NetworkRequestParam> params = new ArrayList<NetworkRequestParam>();
			NetworkClient.execute(TAG_GET_PROBLEM,
					NetworkRequestManager.getInstance().generateNetworkRequest(
							"get_problem_list", params), this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getFormattedDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("d");
		String dateStrng = sdf.format(date);
		String formattedDate = null;
		if (dateStrng.endsWith("1") && !dateStrng.endsWith("11")) {
			sdf = new SimpleDateFormat("d'st' MMM yyyy");
		} else if (dateStrng.endsWith("2") && !dateStrng.endsWith("12"))
			sdf = new SimpleDateFormat("d'nd' MMM yyyy");
		else if (dateStrng.endsWith("3") && !dateStrng.endsWith("13"))
			sdf = new SimpleDateFormat("d'rd' MMM yyyy");
		else
			sdf = new SimpleDateFormat("d'th' MMM yyyy");
		formattedDate = sdf.format(date);
		return formattedDate;
	}

	@Override
	public void onSuccess(int callid, String response) {
		if (callid == TAG_LOAD_OFFER_DATA) {
			// The dialog is hidden before parsing, so it closes whether the server reports success
			// or failure.
			hideProgressDialog();

			CorporateOfferDetailsResponseData responseData = JsonUtil
					.<CorporateOfferDetailsResponseData> getObject(response,
							CorporateOfferDetailsResponseData.class);
			if (responseData.getSuccess()) {
				offerDetails = responseData.getResponse();
				nameTextView.setText(offerDetails.getOutletName());
				addressTextView.setText(offerDetails.getOutletAddress());
				valueTextView.setText(offerDetails.getHighlight());
				descTextView.setText(offerDetails.getOfferDescription());
				// Valid-on and expiry are shown as the server sent them, with no date formatting
				// applied.
				tv_value.setText("Valid On:  " + offerDetails.getValidOn());

				String expiryDate = offerDetails.getExpiry();
				tv_key.setText("Valid till\n" + expiryDate);
				setActionBarTitle(offerDetails.getHighlight() + " at "
						+ offerDetails.getOutletName());

				findViewById(R.id.offer_details_ll_container).setVisibility(
						View.VISIBLE);

				// The distance lookup must start after offerDetails is assigned, because the
				// background task reads the outlet coordinates from it.
				getDistance();

			} else {
				showGenericErrorAlert(responseData.getMessage());
			}

		}
		// A separate if rather than else; because the tags differ, only one branch runs per
		// response.
		if (callid == TAG_GET_PROBLEM) {
			hideProgressDialog();
			ProblemResponseData responseData = JsonUtil
					.<ProblemResponseData> getObject(response,
							ProblemResponseData.class);

			if (responseData.getSuccess()) {

				Problem problem = responseData.getResponse();
				// Fragment.instantiate creates the dialog by class name, and the setters that
				// follow pass it the problem list and the offer and outlet codes taken from
				// offerDetails.
				ReportProblemDialog dialog = (ReportProblemDialog) Fragment
						.instantiate(this, ReportProblemDialog.class.getName());
				dialog.setProblem(problem);
				dialog.setOfferCode(offerDetails.getOfferCode());
				dialog.setOutletCode(offerDetails.getOutletCode());
				dialog.show(getFragmentManager(), "OfferDetailsScreen");
			} else {
				showGenericErrorAlert(responseData.getMessage());
			}

		}
	}

	@Override
	public void onProtocolError(int callId, String msg) {
		// Both error callbacks ignore callId, so a failure of either request dismisses the
		// progress dialog and shows a generic alert.
		hideProgressDialog();
		showProtocolErrorAlert();
	}

	@Override
	public void onCommunicationError(int callId, String msg) {

		hideProgressDialog();
		showNetworkErrorAlert();
	}

	private void getDistance() {
		// AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread,
		// where the views are updated.
		new DistanceMatrixTask().execute();
	}

	/**
	 * AsyncTask to get the driving time from the current location to the outlet
	 *
	 */
	class DistanceMatrixTask extends AsyncTask<Void, Void, InputStream> {

		@Override
		protected InputStream doInBackground(Void... params) {
			// The request URL has one origin and one destination. For example, current location
			// 12.9,77.6 and outlet 12.95,77.62 give
			// "?origins=12.9,77.6&destinations=12.95,77.62&key=...". The raw response stream,
			// which may be null, is handed to onPostExecute for parsing.
			WebClient client = new WebClient();

			// TODO: check null value
			Location currentLocation = getCurrentLocation();
			String distanceMatrixUrl = NetworkRequestManager.getDistanceMatrixAddress() + "?origins="
					+ currentLocation.getLatitude()
					+ ","
					+ currentLocation.getLongitude()
					+ "&destinations="
					+ offerDetails.getOutletLatitude()
					+ ","
					+ offerDetails.getOutletLongitude()
					+ "&key=YOUR_API_KEY";
			client.execute(distanceMatrixUrl);
			InputStream inputStream = client.getResponse();
			return inputStream;
		}

		/**
		 * Nothing runs if the activity is finishing, so no toast or view update reaches a closing
		 * screen. A null stream produces an "Error getting distance" toast.
		 */
		@Override
		protected void onPostExecute(InputStream result) {

			// TODO: All this has to run on background and returned read object
			// if not blocks the main thread for every request
			if (!isFinishing()) {
				// show error toast and return
				if (result == null) {
					Toast.makeText(CorporateOfferDetailsScreen.this,
							"Error getting distance", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Parse the result input stream to response
				ObjectMapper objectMapper = SpendsMart.getInstance()
						.getObjectMapper();
				// distanceMatrix stays null if any of the three exceptions is thrown; each catch
				// only prints the trace and falls through to the null check, which shows the
				// parsing toast.
				DistanceMatrix distanceMatrix = null;
				try {
					distanceMatrix = objectMapper.readValue(result,
							DistanceMatrix.class);
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (distanceMatrix == null) {
					Toast.makeText(CorporateOfferDetailsScreen.this,
							"Error parsing distance response",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// From here on, a missing level (rows, first row, elements, first element,
				// duration) ends the method silently, without a toast, leaving the time text empty
				// and the map hidden.
				if (distanceMatrix.getRows() == null) {
					return;
				}

				List<Row> rows = distanceMatrix.getRows();
				if (rows == null || rows.size() <= 0) {
					return;
				}
				// Only the first row and first element are read, matching the single origin and
				// single destination in the request URL.
				Row row = rows.get(0);
				if (row == null || row.getElements() == null) {
					return;
				}
				List<Element> elements = row.getElements();
				if (elements == null || elements.size() <= 0) {
					return;
				}
				Element element = elements.get(0);
				if (element == null) {
					return;
				}
				Duration duration = element.getDuration();
				if (duration == null) {
					return;
				}
				String drive = duration.getText();
				// A duration text such as "15 mins" becomes "15 mins drive".
				String distance =  drive + " drive";
				timeTextView.setText(distance);
				// Revealing the map panel here makes its click handler reachable only after a
				// driving time has been shown.
				mapRelativeLayout.setVisibility(View.VISIBLE);
			}
		}

	}
}
