/*
 * Base for the app's screens. onCreate initializes Mixpanel, lets the subclass build its views
 * through setupViews, puts a custom layout in the support action bar, and then starts the
 * inherited location check. Each activity creates one progress dialog on first use and reuses it;
 * onDestroy dismisses it and flushes Mixpanel. The Mixpanel handle is static, so all instances
 * share whichever one the latest onCreate stored.
 */
package com.brinofen.android.offers.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.util.MixPanelUtil;
import com.brinofen.android.offers.util.WalletCount;

public abstract class BaseActivity extends GooglePlayLocationServiceActivity {
    /**
     * Static and overwritten in every onCreate; getMixpanelAPI and onDestroy read this shared
     * value.
     */
    private static MixpanelAPI mMixpanel;
    private ProgressDialog progressDialog;
    private ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMixpanel = MixPanelUtil.init(BaseActivity.this);

        // Runs before the action bar setup and the location check, so subclasses have built their
        // views by then.
        setupViews(savedInstanceState);

        // Actionbar to show
        actionBar = getSupportActionBar();
        // With no support action bar, both the custom layout and the actionbar_ lookup are
        // skipped.
        if (actionBar != null) {
            actionBar.show();
            actionBar.setCustomView(R.layout.layout_actionbar);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);

            View actionbarView = findViewById(R.id.actionbar_);
            actionbarView.setVisibility(View.GONE);
        }
        // Called last, after the views and the action bar are set up.
        checkLocationAndProvideCallBack();
    }

    @Override
    public void showProgressDialog(String body) {
        // Created once and made non-cancelable, so back cannot dismiss it; later calls reuse it
        // and only replace the message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(body);
        // Skipped if the dialog is already showing or the activity is finishing, since showing a
        // window on a finishing activity can fail.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public int getSavedWalletCount() {
        return WalletCount.getCount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideProgressDialog skips a finishing activity, so the dialog is dismissed here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Sends queued Mixpanel events on the shared handle before the activity goes away.
        mMixpanel.flush();
    }

    public abstract void setupViews(Bundle savedInstanceState);

    protected MixpanelAPI getMixpanelAPI() {
        return mMixpanel;
    }

    public void showAppCloseAlert(String message) {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("Error!");
        mAlert.setMessage(message);
        mAlert.setCancelable(false);
        // The dialog cannot be cancelled, so OK, which finishes the activity, is its only way out.
        mAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        });
        mAlert.show();
    }

    public void showNetworkErrorAlert() {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("Network Error!");
        mAlert.setMessage("Sorry - Slow connection. This is taking longer than expected.");
        // A null listener means OK only dismisses the dialog and leaves the activity open.
        mAlert.setPositiveButton("OK", null);
        mAlert.show();
    }

    public void showProtocolErrorAlert() {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("Protocol Error!");
        mAlert.setMessage("Sorry - Server responded unexpectedly");
        mAlert.setPositiveButton("OK", null);
        mAlert.show();
    }

    public void showGenericErrorAlert(String message) {
        AlertDialog.Builder mAlert = new AlertDialog.Builder(this);
        mAlert.setTitle("Error!");
        mAlert.setMessage(message);
        mAlert.setPositiveButton("OK", null);
        mAlert.show();
    }
}
