/*
 * Lets the user pick one of a Problem's options, shown as generated radio buttons, add a comment,
 * and post both as a "report_problem" request with the offer and outlet codes and the host's
 * location parameters. The problem and codes come through the setters. They are written to the
 * saved state in onSaveInstanceState and read back in onCreateView when the fragment is recreated.
 * Each radio id is TAG_RADIO_BUTTON plus the option's position in the list, so report can turn the
 * checked id back into an index. Replies come back through the listener methods, which hide the
 * progress dialog and then dismiss the dialog or show an alert.
 */
package com.brinofen.android.offers.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.model.BaseResponse;
import com.brinofen.android.offers.model.Problem;
import com.brinofen.android.offers.model.ProblemOption;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.ui.ActionEditText;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.KeyboardUtil;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.Utility;

import java.util.List;

import org.json.JSONObject;

public class ReportProblemDialog extends BaseDialogFragment implements TextView.OnEditorActionListener,
NetworkResponseListener {

	BaseDrawerActivity baseDrawerActivity;
	/**
	 * Must be set through setProblem before the view is created; onCreateView reads it directly,
	 * or from the saved state when the dialog is recreated.
	 */
	private Problem problem;
	private String offerCode;
	private String outletCode;
	ActionEditText feedbackEditText;
	RadioGroup radioGroup;
	/**
	 * Call id sent with the request; onSuccess ignores replies that carry any other id.
	 */
	private static final int TAG_REPORT_PROBLEM = 1;
	/**
	 * Base for the generated radio ids: the button for the option at position i gets id 100 + i.
	 */
	private static final int TAG_RADIO_BUTTON = 100;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		baseDrawerActivity = (BaseDrawerActivity) activity;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A recreated fragment is a new instance whose fields start out null, so this restore is
		// what brings back the problem and codes.
		if(savedInstanceState != null){
			problem = (Problem) savedInstanceState.getSerializable("problem");
			offerCode = savedInstanceState.getString("offerCode");
			outletCode = savedInstanceState.getString("outletCode");
		}
		View rootView = inflater.inflate(R.layout.dialog_report_problem, container, false);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.rp_rg);
		TextView title = (TextView) rootView.findViewById(R.id.rp_tv_title);
		// problem must be non-null here, from either the setter or the saved state.
		title.setText(problem.getTitle());
		title.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.SEMIBOLD));
		feedbackEditText = (ActionEditText) rootView.findViewById(R.id.rp_et_content);
		feedbackEditText.setOnEditorActionListener(this);

        //add radio buttons from problem options 
		final List<ProblemOption> problems = problem.getOptions();
		int count = 0;
		// List order fixes the ids: with three options the buttons get 100, 101 and 102 in that
		// order.
		for (ProblemOption problemOption : problems) {
			RadioButton radioButton = new RadioButton(baseDrawerActivity);
			radioButton.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.REGULAR));
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
			radioButton.setTextColor(baseDrawerActivity.getResources().getColor(R.color.main_color_bluish));
			radioButton.setText(problemOption.getProblem());
			radioButton.setId(TAG_RADIO_BUTTON+count);
			radioGroup.addView(radioButton);
			// Checking the first button means a selection exists from the start whenever the list
			// has at least one option.
			if(count == 0) {
				radioGroup.check(TAG_RADIO_BUTTON);
			}
			count++;
		}

		((TextView)rootView.findViewById(R.id.rp_tv_report)).setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.LIGHT));
		rootView.findViewById(R.id.rp_tv_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report();
			}
		});
		rootView.setMinimumWidth(Utility.getDialogWidth(getActivity()));
		return rootView;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Fires on a hardware Enter key event or the IME Done action; returning false leaves the
		// action unconsumed.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				|| (actionId == EditorInfo.IME_ACTION_DONE)) {
			report();
		}
		return false;
	}
	
	protected void report() {
		//get checked radio button id
		int selectedTag = radioGroup.getCheckedRadioButtonId();
		//get message entered
		String message = feedbackEditText.getText().toString();
		// An empty comment blocks the report: the soft keyboard is hidden, a toast is shown, and
		// no request is made.
		if(TextUtils.isEmpty(message)) {
			KeyboardUtil.hideKeyboard(baseDrawerActivity);
			Toast.makeText(baseDrawerActivity, "Please enter a problem!", Toast.LENGTH_LONG).show();
		} else {
			// Reverses the id scheme: a checked id of 102 gives index 2, and that option's own id
			// is then sent as problem_id.
			int problemOptionId = selectedTag - TAG_RADIO_BUTTON;
			int problemId = problem.getOptions().get(problemOptionId).getId();
			try {
				// If no location is known, LocationNotFoundException skips the request, progress
				// dialog and tracking, and shows the location snackbar instead.
				List<NetworkRequestParam> requestParams = baseDrawerActivity.getLocationRequestParams();
				requestParams.add(new NetworkRequestParam("problem_id", ""+problemId));
				requestParams.add(new NetworkRequestParam("comment", message));
				// The offer and outlet codes are sent as set through the setters or restored from
				// saved state.
				requestParams.add(new NetworkRequestParam("offer_code", offerCode));
				requestParams.add(new NetworkRequestParam("outlet_code", outletCode));
	
				NetworkClient.execute(TAG_REPORT_PROBLEM, NetworkRequestManager.getInstance().generateNetworkRequest("report_problem", requestParams), this);
				baseDrawerActivity.showProgressDialog("Reporting your problem, Hang on!");
				// Tracking runs as soon as the request is queued, before any reply, so the event
				// is logged even if the server later rejects the report; any exception here is
				// swallowed.
				try {
					JSONObject props = new JSONObject();
					props.put("problemid", ""+problemId);
					props.put("comment", message);
					props.put("offer_code", offerCode);
					props.put("outlet_code", outletCode);
					MixPanelUtil.track(baseDrawerActivity.getMixpanelAPI(), "problem", props);
				} catch (Exception e) {
				}
				
			} catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
				SnackbarUtil.showLongLocationError(baseDrawerActivity, e);
			}
		}
	}

	/**
	 * The setters must be called before the dialog is shown; these values are not stored in the
	 * fragment arguments but in its saved state.
	 */
	public void setProblem(Problem problem) {
		this.problem = problem;
	}

	public void setOfferCode(String offerCode) {
		this.offerCode = offerCode;
	}

	public void setOutletCode(String outletCode) {
		this.outletCode = outletCode;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreateView; renaming either side breaks the
		// restore after recreation.
		outState.putSerializable("problem", problem);
		outState.putString("offerCode", offerCode);
		outState.putString("outletCode", outletCode);
	}

	@Override
	public void onSuccess(int callid, String response) {
		baseDrawerActivity.hideProgressDialog();
		// Only the report call's id is handled; replies for any other id only hide the progress
		// dialog.
		if(callid == TAG_REPORT_PROBLEM) {
			BaseResponse responseData = JsonUtil.getObject(response, BaseResponse.class);
			if(responseData.getSuccess()) {
				// dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
				// throw if the reply arrives after the state has been saved.
				dismissAllowingStateLoss();
				SnackbarUtil.showLong(baseDrawerActivity, responseData.getMessage());
			} else {
				// On failure the dialog stays open with the chosen option and comment, so
				// reporting can be retried.
				baseDrawerActivity.showGenericErrorAlert(responseData.getMessage());
			}
		}
	}


	@Override
	public void onProtocolError(int callId, String msg) {
		baseDrawerActivity.hideProgressDialog();
		baseDrawerActivity.showProtocolErrorAlert();
	}


	@Override
	public void onCommunicationError(int callId, String msg) {
		baseDrawerActivity.hideProgressDialog();
		baseDrawerActivity.showNetworkErrorAlert();
	}

}
