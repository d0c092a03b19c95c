package com.brinofen.android.offers.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.brinofen.android.offers.R;

import java.util.Random;

import org.json.JSONObject;

public class MixPanelUtil {
    private static final String MIXPANEL_DISTINCT_ID_NAME = "brinoFen $distinctid";

    /**
     * Get the tracking information for the tracking id
     *
     * @param activity current activity.
     * @return distinct id
     */
    public static String getTrackingDistinctId(Activity activity) {

        // Will hold the distinct id for Mixpanel Analytics
        String distinctId = null;

        // The app's default preferences are shared by every activity, so the whole app keeps one
        // distinct id.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        distinctId = pref.getString(MIXPANEL_DISTINCT_ID_NAME, null);
        if (distinctId == null) {
            distinctId = generateDistinctId();
            SharedPreferences.Editor prefsEditor = pref.edit();
            prefsEditor.putString(MIXPANEL_DISTINCT_ID_NAME, distinctId);
            // commit() writes synchronously, so the new id is stored before it is returned.
            prefsEditor.commit();
        }

        return distinctId;

    }

    /**
     * Method to generate a random id from random bytes
     *
     * @return generated ID
     */
    private static String generateDistinctId() {
        Random random = new Random();
        // 32 random bytes encode to 43 Base64 characters, with no padding or line breaks.
        byte[] randomBytes = new byte[32];
        random.nextBytes(randomBytes);
        String distinctId = Base64.encodeToString(randomBytes, Base64.NO_PADDING | Base64.NO_WRAP);
        return distinctId;
    }

    /**
     * Method to Track event in Mixpanel
     *
     * @param mixpanelAPI mixpanel instance
     * @param eventName   event name
     * @param props       properties to be trackked
     */
    public static void track(MixpanelAPI mixpanelAPI, String eventName, JSONObject props) {
        // Locks on the passed instance, so tracks made through this helper never run at the same
        // time.
        synchronized (mixpanelAPI) {
            mixpanelAPI.track(eventName, props);
        }
    }

    /**
     * Method to init mixpanel
     *
     * @param context context of current activity
     * @return mixpanel instance
     */
    public static MixpanelAPI init(Context context){
        // The project token comes from the mixpanel_token string resource.
        return MixpanelAPI.getInstance(context, context.getResources().getString(R.string.mixpanel_token));
    }
}
