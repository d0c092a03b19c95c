/*
 * Starts the login screen under the plain Robolectric runner, with no base-class login, and checks
 * that it opens no other activity and shows the brand label and two "Sign in" buttons.
 */
package com.brinofen.android.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.brinofen.android.offers.screen.LoginScreen;
import com.brinofen.android.offers.ui.SocialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallShowsSignInWithGoogleAndFacebook() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();

        // No other activity may be started from the login screen on a first launch.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("brinoFen", ((TextView) screen.findViewById(R.id.brinofen)).getText().toString());
        assertEquals("Sign in", ((SocialButton) screen.findViewById(R.id.login_button_google)).getText().toString());
        assertEquals("Sign in", ((SocialButton) screen.findViewById(R.id.login_button_facebook)).getText().toString());
    }
}
