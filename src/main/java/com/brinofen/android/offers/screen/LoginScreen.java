/*
 * Entry screen that routes a returning user onward or runs Google or Facebook sign-in. onCreate
 * checks stored records. A LoggedInUser with id 1 leads to the offers screen or the wallet screen,
 * depending on the wallet count. Otherwise a SocialUser with id 1 leads to WelcomeScreen, and only
 * when neither exists is the login UI built. For Google, a button click arms resolution and
 * connects. onConnectionFailed may launch a resolution activity whose result returns through
 * onActivityResult and triggers a reconnect, and onConnected builds the user. Facebook login
 * returns through the same onActivityResult into its CallbackManager, then a Graph request
 * supplies the user. Both paths end in onSignOnSuccess, which saves the SocialUser and opens
 * WelcomeScreen.
 */
package com.brinofen.android.offers.screen;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.brinofen.android.offers.R;
import com.brinofen.android.offers.model.LoggedInUser;
import com.brinofen.android.offers.model.SocialUser;
import com.brinofen.android.offers.ui.SocialButton;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SingleLocationManager;
import com.brinofen.android.offers.util.SnackbarUtil;
import com.brinofen.android.offers.util.WalletCount;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LoginScreen";

    private static final String KEY_IS_RESOLVING = "is_resolving";
    private static final String KEY_SHOULD_RESOLVE = "should_resolve";

    /**
     * Request code for Google resolution activities. onActivityResult matches it, and
     * showErrorDialog passes it to the Play services dialog.
     */
    private static final int RC_SIGN_IN = 9001;


    /**
     * Built only in showLoginUI. It stays null when onCreate routes elsewhere, which is why
     * onStart and onStop check it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution activity is open, so onConnectionFailed does not start a second one.
     */
    private boolean mIsResolving = false;
    /**
     * Set only by a Google button click, so connection failures from the automatic connect in
     * onStart never launch a resolution.
     */
    private boolean mShouldResolve = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the shared location singleton each time this screen is created.
        SingleLocationManager.getInstance().setLocation(null);

        // Stored user record looked up by the fixed id 1.
        LoggedInUser user = LoggedInUser.findById(LoggedInUser.class, 1L);

        if (user != null) {

            // With at least one wallet, go straight to offers; otherwise send the user to the
            // wallet screen first.
            if (WalletCount.getCount(LoginScreen.this) > 0) {

                openOfferScreen();

            } else {
                Intent i = new Intent(LoginScreen.this, WalletScreen.class);
                startActivity(i);
                finish();
            }

        } else {

            // A stored SocialUser without a LoggedInUser means social sign-in finished but the
            // next step did not, so WelcomeScreen is resumed.
            SocialUser welcomeUser = SocialUser.findById(SocialUser.class, 1L);

            if (welcomeUser == null) {

                showLoginUI();

            } else {

                Intent intent = new Intent(LoginScreen.this, WelcomeScreen.class);
                startActivity(intent);
                finish();

            }
        }

    }

    private void showLoginUI() {
        // The content view is set only on this branch; the other branches start another screen and
        // finish.
        setContentView(R.layout.activity_login_screen);

        ((TextView) findViewById(R.id.brinofen)).setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        ((TextView) findViewById(R.id.tv1)).setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));

        ((TextView) findViewById(R.id.tv2)).setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.LIGHT));

        faceBookLoginButton = (SocialButton) findViewById(R.id.login_button_facebook);
        googleLoginButton = (SocialButton) findViewById(R.id.login_button_google);

        googleLoginButton.setText("Sign in");
        googleLoginButton.setBackgroundColor(Color.parseColor("#dd4b39"));
        googleLoginButton.setFocusBackgroundColor(Color.parseColor("#B02817"));
        googleLoginButton.setTextSize(17);
        googleLoginButton.setRadius(5);
        googleLoginButton.setIconResource(R.drawable.gplus);
        googleLoginButton.setCustomTextFont(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        faceBookLoginButton.setText("Sign in");
        faceBookLoginButton.setBackgroundColor(Color.parseColor("#3b5998"));
        faceBookLoginButton.setFocusBackgroundColor(Color.parseColor("#5474b8"));
        faceBookLoginButton.setTextSize(17);
        faceBookLoginButton.setRadius(5);
        faceBookLoginButton.setIconResource(R.drawable.facebook);
        faceBookLoginButton.setCustomTextFont(FontManager.getInstance().get(this, FontManager.PROXIMA.REGULAR));

        googleLoginButton.setOnClickListener(new GoogleSignInButtonClicked());

        // Build a GoogleApiClient with access to the Google+ API and the profile scope.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE))
                .build();

        // Must exist before any Facebook result reaches onActivityResult, which forwards every
        // result to it.
        faceBookCallbackManager = CallbackManager.Factory.create();

        final LoginManager loginManager = LoginManager.getInstance();

        faceBookLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the Facebook login flow. Its outcome comes back through onActivityResult
                // into faceBookCallbackManager, which invokes the callback registered below.
                loginManager.logInWithReadPermissions(LoginScreen.this, Arrays.asList("email", "public_profile"));

                loginManager.registerCallback(faceBookCallbackManager,
                        new FacebookCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult loginResult) {

                                loginResult.getRecentlyDeniedPermissions();

                                System.out.println("onSuccess");

                                // Asks the Graph API for the signed-in user, limited to the fields
                                // set in the parameters below.
                                GraphRequest request = GraphRequest.newMeRequest(
                                        loginResult.getAccessToken(),
                                        new GraphRequest.GraphJSONObjectCallback() {
                                            @Override
                                            public void onCompleted(JSONObject object,
                                                                    GraphResponse response) {

                                                Log.v("LoginActivity", response.toString());

                                                try {
                                                    String id = object.getString("id");
                                                    String name = object.getString("name");
                                                    // getString throws when a key is absent, for example
                                                    // when email was not granted. That lands in the
                                                    // catch and shows the email-permission message.
                                                    String email = object.getString("email");

                                                    System.out.println(id + ", " + name + " , " + email);

                                                    SocialUser user = new SocialUser(name, email, id, SignInProvider.FACEBOOK);


                                                    onSignOnSuccess(SignInProvider.FACEBOOK, user);


                                                } catch (JSONException e) {
                                                    e.printStackTrace();


                                                    onSignOnFailedDueToTechnicalReason(SignInProvider.FACEBOOK, "You have disabled your email permission!!!");

                                                }
                                            }
                                        });
                                Bundle parameters = new Bundle();
                                parameters.putString("fields", "id,name,email");
                                request.setParameters(parameters);
                                // Asynchronous; onCompleted runs after the response arrives.
                                request.executeAsync();
                            }

                            @Override
                            public void onCancel() {
                                onSignOnCancelled(SignInProvider.FACEBOOK);

                            }

                            @Override
                            public void onError(FacebookException e) {
                                onSignOnFailed(SignInProvider.FACEBOOK);

                            }
                        });
            }
        });
    }

    private void openOfferScreen() {
        Intent offerIntent = new Intent(LoginScreen.this, OfferContainerScreen.class);
        startActivity(offerIntent);

        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            // Connects on every start once the login UI exists. Without a prior button click,
            // failures here only log and never resolve.
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private CallbackManager faceBookCallbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);

        // Every result is forwarded to Facebook first; the Google request code is then handled
        // separately.
        faceBookCallbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A result other than RESULT_OK stops further resolution. The reconnect below then
            // fails into the branch of onConnectionFailed that reports cancellation.
            if (resultCode != RESULT_OK) {
                // The user canceled the sign-in flow.
                mShouldResolve = false;
            }

            mIsResolving = false;

            // Reconnecting either reaches onConnected with a signed-in person or calls
            // onConnectionFailed again.
            mGoogleApiClient.connect();
        }
    }

    SocialButton faceBookLoginButton;

    /**
     * Marks a user-started Google attempt, so failure and cancellation messages appear only after
     * a click, not after the automatic connect in onStart.
     */
    private boolean googleButtonClicked = false;

    SocialButton googleLoginButton;

    @Override
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "onConnected:" + bundle);

        // With no current person, nothing is saved, and an error is shown only if the user started
        // the attempt.
        if ((Plus.PeopleApi != null && Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null)) {

            String name = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getDisplayName();
            String userId = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient).getId();

            // The account name is used as the email address.
            String email = Plus.AccountApi.getAccountName(mGoogleApiClient);

            SocialUser user = new SocialUser(name, email, userId, SignInProvider.GOOGLE);

            onSignOnSuccess(SignInProvider.GOOGLE, user);

        } else {
            if (googleButtonClicked) {
                onSignOnFailedDueToTechnicalReason(SignInProvider.GOOGLE, "Error Authenticate Your Account. Please Try Later ");
            }
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "onConnectionSuspended:" + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);

        // Resolution is attempted only when the user asked for it and no other resolution is
        // already open.
        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    // Launches the resolution UI; its result comes back to onActivityResult with
                    // RC_SIGN_IN.
                    connectionResult.startResolutionForResult(this, RC_SIGN_IN);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(TAG, "Could not resolve ConnectionResult.", e);
                    // If the resolution intent could not be sent, the flag is cleared and the
                    // connection is retried.
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                // Could not resolve the connection result, show the user an
                // error dialog.
                showErrorDialog(connectionResult);
            }
        } else {
            // Either the user never clicked or a resolution is already running; either way a click
            // is reported as cancelled.
            if (googleButtonClicked) {
                onSignOnCancelled(SignInProvider.GOOGLE);
            }
        }
    }

    private void showErrorDialog(ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();

        // A recoverable error gets the Play services dialog, and cancelling that dialog stops
        // resolution and reports cancellation.
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            // Show the default Google Play services error dialog which may still start an intent
            // on our behalf if the user can resolve the issue.
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, RC_SIGN_IN,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mShouldResolve = false;

                            onSignOnCancelled(SignInProvider.GOOGLE);
                        }
                    }).show();
        } else {
            // No default Google Play Services error, display a message to the user.
            String errorString = getString(R.string.play_services_error_fmt, errorCode);
            // The same message is shown both as a snackbar and as a toast.
            SnackbarUtil.showLong(this, errorString);
            Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
            // Stops automatic resolution until the next button click sets the flag again.
            mShouldResolve = false;
        }
    }

    private void onSignOnSuccess(SignInProvider receivedSignInProvider, SocialUser signedInUser) {
        Log.e("AUTH USER ", "" + signedInUser);

        // Persists the user; onCreate looks up SocialUser id 1 on later launches to skip the login
        // UI.
        signedInUser.save();

        Intent intent = new Intent(LoginScreen.this, WelcomeScreen.class);
        startActivity(intent);
        finish();
    }


    private void onSignOnFailed(SignInProvider receivedSignInProvider) {
        SnackbarUtil.showLong(this, "Error Connecting Authentication Server.");
    }


    private void onSignOnCancelled(SignInProvider receivedSignInProvider) {
        SnackbarUtil.showLong(this, "Authentication Cancelled");
    }

    private void onSignOnFailedDueToTechnicalReason(SignInProvider receivedSignInProvider, String error) {
        SnackbarUtil.showLong(this, error);
    }

    private class GoogleSignInButtonClicked implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Resolution is armed before connecting, so a failed connection can start the sign-in
            // resolution.
            mShouldResolve = true;
            mGoogleApiClient.connect();
            googleButtonClicked = true;
        }
    }

    public enum SignInProvider {
        GOOGLE, FACEBOOK, TWITTER
    }


}
