/*
 * Shows one corporate outlet, its offers and the drive time to it. setUpViews builds a list whose
 * header holds the name, address, drive time and a map area. startOperations then calls
 * loadOutlet, which sends one request tagged TAG_LOAD_OUTLET_DETAILS. On success, onSuccess stores
 * the outlet, fills the header and title, and starts DistanceMatrixTask. It also appends the
 * offers to the list that backs the adapter. The task fetches the drive duration off the main
 * thread, writes it into the header and only then reveals the map area. Tapping an offer row opens
 * CorporateOfferDetailsScreen for that outlet and offer.
 */
package com.brinofen.android.offers.screen;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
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
import com.brinofen.android.offers.adapter.CorporateOutletAdapter;
import com.brinofen.android.offers.app.SpendsMart;
import com.brinofen.android.offers.googleapis.DistanceMatrix;
import com.brinofen.android.offers.googleapis.Duration;
import com.brinofen.android.offers.googleapis.Element;
import com.brinofen.android.offers.googleapis.Row;
import com.brinofen.android.offers.model.CorporateOutlet;
import com.brinofen.android.offers.model.CorporateOutletOffer;
import com.brinofen.android.offers.model.CorporateOutletResponseData;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CorporateOutletScreen extends BaseDrawerActivity implements
		AdapterView.OnItemClickListener, NetworkResponseListener {

	/**
	 * Stays null until a successful response arrives, and the share button checks for that case.
	 * The map click, the item clicks and DistanceMatrixTask dereference it.
	 */
	private CorporateOutlet outlet;
	/**
	 * Call id passed to NetworkClient.execute; each response callback acts only when it gets this
	 * id back.
	 */
	private static final int TAG_LOAD_OUTLET_DETAILS = 1;
	private TextView addressTextView;
	private TextView nameTextView;
	/**
	 * This same list instance is handed to the adapter, so onSuccess can fill it and call
	 * notifyDataSetChanged.
	 */
	List<CorporateOutletOffer> outletOffers;
	int skip = 0;
	private ListView outletListView;
	CorporateOutletAdapter adapter;
	private TextView timeTextView;
	/**
	 * Read from the launching intent's "id" extra and sent as the outlet_code request parameter.
	 */
	String outletId;

	private RelativeLayout mapRelativeLayout;

	@Override
	public void setUpViews(Bundle savedInstanceState) {
		outletId = getIntent().getStringExtra("id");

		outletListView = (ListView) findViewById(R.id.outlet_lv_list);

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		LinearLayout listHeaderView = (LinearLayout) inflater.inflate(
				R.layout.outlet_details_header, null, false);
		// The header takes list position 0, so every offer row sits one position higher than its
		// offer index, which onItemClick undoes.
		outletListView.addHeaderView(listHeaderView);

		outletListView.setHeaderDividersEnabled(false);

		nameTextView = (TextView) listHeaderView
				.findViewById(R.id.outlet_tv_name);
		addressTextView = (TextView) listHeaderView
				.findViewById(R.id.outlet_tv_address);

		timeTextView = (TextView) listHeaderView
				.findViewById(R.id.outlet_tv_time);

		nameTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
		addressTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));
		timeTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

		mapRelativeLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.outlet_rl_map);
		// INVISIBLE keeps the header's layout space. DistanceMatrixTask switches it to VISIBLE
		// only after it has a duration to show.
		mapRelativeLayout.setVisibility(View.INVISIBLE);

		outletOffers = new ArrayList<CorporateOutletOffer>();

		adapter = new CorporateOutletAdapter(this, 0, outletOffers);
		outletListView.setAdapter(adapter);

		outletListView.setOnItemClickListener(this);

		mapRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The provider string only labels the Location; just the outlet's coordinates are
				// passed on to openGoogleMap.
				Location outletLocation = new Location("Outlet");
				outletLocation.setLongitude(outlet.getOutletLongitude());
				outletLocation.setLatitude(outlet.getOutletLatitude());

				openGoogleMap(outletLocation);
			}

		});

		WALLET_SCREEN_OPENED = false;
	}

	@Override
	public void startOperations() {
		loadOutlet();
	}

	@Override
	public void onShareButtonClicked() {
		super.onShareButtonClicked();

		if (outlet != null) {
			share("Offer", "Just discovered this amazing offer at "
					+ outlet.getOutletName()
					+ " (using the brinoFen app http://offers-app.example/get)");
		} else {
			Toast.makeText(CorporateOutletScreen.this, "Nothing to share",
					Toast.LENGTH_LONG).show();
		}
	}

	private void loadOutlet() {
		try {

			// If no location is available this throws LocationNotFoundException. Then no request
			// is sent, no progress dialog appears, and a location error snackbar is shown instead.
			List<NetworkRequestParam> paramList = getLocationRequestParams();
			paramList.add(new NetworkRequestParam("wallet_code",
					NetworkRequestManager.getInstance().getWalletCode()));
			paramList.add(new NetworkRequestParam("outlet_code", outletId));

			NetworkClient
					.execute(
							TAG_LOAD_OUTLET_DETAILS,
							NetworkRequestManager
									.getInstance()
									.generateNetworkRequest(
											"corp_outlet_detail_offers",
											paramList), this);

			// Each response callback for this tag hides the dialog again.
			showProgressDialog("Loading Outlet Details ...");
		} catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {

			SnackbarUtil.showLongLocationError(this, e);

		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.activity_outlet_screen;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header
		if (position == 0) {
			return;
		}

		MixpanelAPI mixpanel = getMixpanelAPI();
		try {
			JSONObject props = new JSONObject();
			props.put("outletid", outlet.getOutletCode());
			// The offer index is the row position minus one for the header: position 1 maps to
			// offer 0, position 3 to offer 2.
			props.put("offerid", outlet.getOffers().get(position - 1).getOfferCode());
			MixPanelUtil.track(mixpanel, "outlet", props);
		} catch (Exception e) {
			Log.e("TRACk", e.getMessage());
		}

		// Same header offset as in the tracking properties above.
		int pos = position - 1;

		Intent overviewIntent = new Intent(CorporateOutletScreen.this,
				CorporateOfferDetailsScreen.class);
		overviewIntent.putExtra("outletcode", outlet.getOutletCode());
		overviewIntent.putExtra("offercode", outlet.getOffers().get(pos)
				.getOfferCode());
		startActivity(overviewIntent);

	}

	@Override
	public boolean isSharedRequired() {

		return true;
	}

	@Override
	public String getTitleForTheScreen() {
		return "";
	}

	@Override
	public void onSuccess(int callid, String response) {

		if (callid == TAG_LOAD_OUTLET_DETAILS) {
			hideProgressDialog();
			CorporateOutletResponseData responseData = JsonUtil.getObject(
					response, CorporateOutletResponseData.class);
			// When success is false, no view is updated and the server's message is shown in an
			// alert.
			if (responseData.getSuccess()) {

				this.outlet = responseData.getResponse();

				String name = outlet.getOutletName();
				nameTextView.setText(name);
				addressTextView.setText(outlet.getOutletAddress());

				// Called only after this.outlet is assigned, because the task reads the outlet's
				// coordinates.
				getDistance();

				List<CorporateOutletOffer> offers = outlet.getOffers();

				// A missing offers list is treated as empty, which takes the "No offer at" branch.
				if (offers == null) {
					offers = new ArrayList<CorporateOutletOffer>();
				}

				int size = offers.size();

				if (size == 0) {
					SnackbarUtil.showLong(this, "No Offer For Your Selection");
					setActionBarTitle("No offer at " + name);
				} else {
					// Singular versus plural title: 1 offer gives "1 offer at <name>", 4 gives "4
					// offers at <name>".
					if (size > 1) {
						setActionBarTitle(size + " offers at " + name);
					} else {
						setActionBarTitle(size + " offer at " + name);
					}

					// Appends to the adapter's list rather than replacing its contents.
					this.outletOffers.addAll(offers);
					adapter.notifyDataSetChanged();
				}

			} else {
				showGenericErrorAlert(responseData.getMessage());
			}
		}
	}

	private void getDistance() {
		new DistanceMatrixTask().execute();

	}

	@Override
	public void onProtocolError(int callId, String msg) {
		if (callId == TAG_LOAD_OUTLET_DETAILS) {
			hideProgressDialog();
			showProtocolErrorAlert();
		}

	}

	@Override
	public void onCommunicationError(int callId, String msg) {
		if (callId == TAG_LOAD_OUTLET_DETAILS) {
			hideProgressDialog();
			showNetworkErrorAlert();
		}

	}

	class DistanceMatrixTask extends AsyncTask<Void, Void, InputStream> {

		@Override
		protected InputStream doInBackground(Void... params) {

			WebClient client = new WebClient();

			Location currentLocation = getCurrentLocation();

			// Origin is the device's current location and destination is the outlet, each written
			// as "latitude,longitude".
			String url = NetworkRequestManager.getDistanceMatrixAddress() + "?origins="
					+ currentLocation.getLatitude()
					+ ","
					+ currentLocation.getLongitude()
					+ "&destinations="
					+ outlet.getOutletLatitude()
					+ ","
					+ outlet.getOutletLongitude()
					+ "&key=YOUR_API_KEY";

			// Runs on the background thread. A null response from getResponse is handled in
			// onPostExecute.
			client.execute(url);
			InputStream is = client.getResponse();

			return is;
		}

		@Override
		protected void onPostExecute(InputStream result) {

			// Skips every UI update when the activity is already finishing.
			if (!isFinishing()) {
				if (result == null) {
					Toast.makeText(CorporateOutletScreen.this,
							"Error getting distance", Toast.LENGTH_SHORT)
							.show();

				} else {
					ObjectMapper mapper = SpendsMart.getInstance()
							.getObjectMapper();

					DistanceMatrix distanceMatrix = null;
					try {

						// Any parse or IO failure leaves distanceMatrix null, which leads to the
						// parsing-error toast below.
						distanceMatrix = mapper.readValue(result,
								DistanceMatrix.class);

					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (distanceMatrix == null) {
						Toast.makeText(CorporateOutletScreen.this,
								"Error parsing distance response",
								Toast.LENGTH_SHORT).show();
					} else {

						// Only the first element of the first row is used. If any level along the
						// way is missing, the time text and map stay hidden and no message is
						// shown.
						if (distanceMatrix.getRows() != null) {

							List<Row> rows = distanceMatrix.getRows();
							if (rows != null && rows.size() > 0) {
								Row row = rows.get(0);
								if (row != null && row.getElements() != null) {
									List<Element> elements = row.getElements();
									if (elements != null && elements.size() > 0) {
										Element element = elements.get(0);
										if (element != null) {
											Duration duration = element
													.getDuration();
											if (duration != null) {
												String timeText = duration
														.getText();
												// The duration's display text gets a suffix, so "12
												// mins" becomes "12 mins drive".
												timeText += " drive";
												timeTextView.setText(timeText);

												mapRelativeLayout
														.setVisibility(View.VISIBLE);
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

	}
}
