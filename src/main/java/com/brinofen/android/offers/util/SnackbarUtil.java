/*
 * Shows a Snackbar message on the activity's content root view with a long, short or caller-chosen
 * duration; each call builds and shows a new Snackbar.
 */
package com.brinofen.android.offers.util;

import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;

import com.brinofen.android.offers.activity.GooglePlayLocationServiceActivity;

public class SnackbarUtil {
    public static void showLong(AppCompatActivity activity, String msg) {
        Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The displayed text is the exception's getMessage(), so the wording comes from wherever the
     * exception was created.
     */
    public static void showLongLocationError(AppCompatActivity activity, GooglePlayLocationServiceActivity.LocationNotFoundException e) {
        Snackbar.make(activity.findViewById(android.R.id.content), e.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    public static void showShort(AppCompatActivity activity, String msg) {
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }

    /**
     *
     * @param activity App context
     * @param msg Message to display in the snakebar
     * @param snacbarDuration The Snakber duration to be shown
     */
    public static void show(AppCompatActivity activity, String msg, int snacbarDuration) {
        // snacbarDuration is passed unchanged to Snackbar.make, so it takes the Snackbar duration
        // constants such as LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE.
        Snackbar.make(activity.findViewById(android.R.id.content), msg, snacbarDuration).show();
    }
}
