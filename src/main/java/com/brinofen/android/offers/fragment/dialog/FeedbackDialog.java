/*
 * Collects free text in a dialog whose title and description come from the "feedback_popup"
 * argument map, then posts it with the host's location parameters as a "post_feedback" request.
 * Sending starts from the send button or from the keyboard's Enter or Done action, and both paths
 * go through sendFeedback. The network callbacks close the progress dialog that sendFeedback
 * opened. They then either dismiss the dialog with the server's message or show an error alert.
 * The text is kept in a field so the success callback can log exactly what was sent.
 */
package com.brinofen.android.offers.fragment.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;
import com.brinofen.android.offers.model.BaseResponse;
import com.brinofen.android.offers.network.NetworkClient;
import com.brinofen.android.offers.network.NetworkRequestManager;
import com.brinofen.android.offers.network.NetworkRequestParam;
import com.brinofen.android.offers.network.NetworkResponseListener;
import com.brinofen.android.offers.network.data.JsonUtil;
import com.brinofen.android.offers.ui.ActionEditText;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.Utility;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FeedbackDialog extends BaseDialogFragment implements TextView.OnEditorActionListener, NetworkResponseListener {
	
	BaseDrawerActivity baseDrawerActivity;
	ActionEditText feedbackEditText;
	/**
	 * Written by sendFeedback and read in onSuccess for analytics; it holds the last text sent.
	 */
	String feedBackText;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseDrawerActivity, which supplies location parameters, progress
		// dialogs, alerts and the analytics instance used below.
		baseDrawerActivity = (BaseDrawerActivity) activity;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	HashMap<String, String> feedback_popup = (HashMap<String, String>) getArguments().getSerializable("feedback_popup");
        // Inflate layout
        View rootView = inflater.inflate(R.layout.dialog_layout_feedback, container, false);
        
        TextView title = (TextView) rootView.findViewById(R.id.feedback_tv_title);
        TextView description = (TextView) rootView.findViewById(R.id.feedback_tv_subtitle);
        
        title.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.SEMIBOLD));
        description.setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.SEMIBOLD));
        
        title.setText(feedback_popup.get("title"));
        description.setText(feedback_popup.get("description"));
        
        feedbackEditText = (ActionEditText) rootView.findViewById(R.id.feedback_et_content);
        feedbackEditText.setOnEditorActionListener(this);
        
        ((TextView)rootView.findViewById(R.id.feedback_tv_send)).setTypeface(FontManager.getInstance().get(getActivity(), FontManager.PROXIMA.LIGHT));
        
        ((TextView)rootView.findViewById(R.id.feedback_tv_send)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendFeedback();
			}
			
		});
        rootView.setMinimumWidth(Utility.getDialogWidth(getActivity()));
        return rootView;
    }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Fires on a hardware Enter key event or the IME Done action; returning false leaves the
		// action unconsumed so the editor's default handling still runs.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) 
				|| (actionId == EditorInfo.IME_ACTION_DONE)) {
			sendFeedback();
		}
		return false;
	}
	
	private void sendFeedback() {
		feedBackText = feedbackEditText.getText().toString();
		// Only an empty string is refused; text made only of spaces has a length above zero and is
		// still sent.
		if(feedBackText.length() > 0){
			try {
				// getLocationRequestParams throws LocationNotFoundException when no location is
				// known; then no request is made and no progress dialog opens, and only the
				// location snackbar appears.
				List<NetworkRequestParam> networkRequestParams = baseDrawerActivity.getLocationRequestParams();
				networkRequestParams.add(new NetworkRequestParam("message", feedBackText));
				// The reply arrives later through onSuccess, onProtocolError or
				// onCommunicationError on this fragment, and each of them hides the progress
				// dialog opened next.
				NetworkClient.execute(1, NetworkRequestManager.getInstance().generateNetworkRequest("post_feedback", networkRequestParams), this);
				baseDrawerActivity.showProgressDialog("Reporting your feedback, Hang on!");
			} catch (GooglePlayLocationServiceActivity.LocationNotFoundException e) {
				SnackbarUtil.showLongLocationError(baseDrawerActivity, e);
			}
		} else {
			BaseDrawerActivity.showAlert(baseDrawerActivity, "Error", "Please enter a feedback to submit", "OK", null);
		}
	}
	
	@Override
	public void onSuccess(int callid, String response) {
		baseDrawerActivity.hideProgressDialog();
		// The reply is parsed into a BaseResponse, whose success flag decides between closing the
		// dialog and showing an alert with the server's message.
		BaseResponse responseData = JsonUtil.getObject(response, BaseResponse.class);
		if(responseData.getSuccess()){
			// dismissAllowingStateLoss avoids the IllegalStateException that dismiss would throw
			// if the reply arrives after the activity has saved its state.
			dismissAllowingStateLoss();
			SnackbarUtil.showLong(baseDrawerActivity, responseData.getMessage());
			try {
				// Analytics run only after a successful send; any failure while building the
				// properties or tracking is swallowed, so it cannot undo the dismiss and snackbar
				// above.
				JSONObject props = new JSONObject();
				props.put("text", feedBackText);
				MixPanelUtil.track(baseDrawerActivity.getMixpanelAPI(), "feedback", props);
			} catch (Exception e) {
			}
		}else {
			// On failure the dialog stays open with the typed text still in place, so sending can
			// be tried again.
			baseDrawerActivity.showGenericErrorAlert(responseData.getMessage());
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
