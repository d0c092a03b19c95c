package com.brinofen.android.offers.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * This class is used in selecting font style to be used across the application
 */

public class FontManager {
    /**
     * Typefaces are kept here after their first load, so later calls skip reading assets.
     */
    private final Map<PROXIMA, Typeface> mFonts;

    private static FontManager mInstance;

    /**
     * This enum is used to specify type of font to be used with the application
     */
    public enum PROXIMA {
        /**
         * Font Types To Choose From
         */
        REGULAR, SEMIBOLD, LIGHT, BOLD
    }

    protected FontManager() {
        mFonts = new HashMap<PROXIMA, Typeface>();
    }

    /**
     * Method to check if an instance of font manager has been created.
     * A new instance is created if not if one has been created yet
     *
     * @return instance of font manager.
     */
    public static synchronized FontManager getInstance() {
        // Created lazily; the method is synchronized, so concurrent first calls get one instance.
        if (mInstance == null) {
            mInstance = new FontManager();
        }
        return mInstance;
    }

    /**
     * Method to get the typeface for the given key, loading and caching it on first use
     *
     * @param context     context of the current activity.
     * @param typefaceKey key to identify the typeface to be returned
     * @return fontType to be used
     */
    public Typeface get(Context context, PROXIMA typefaceKey) {
        Typeface tf = mFonts.get(typefaceKey);

        if (tf == null) {
            // Each key maps to one asset file under font/. A new enum constant needs its own case
            // here, or this method returns null for it.
            switch (typefaceKey) {
                case REGULAR:
                    tf = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Regular.otf");
                    break;
                case SEMIBOLD:
                    tf = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Semibold.otf");
                    break;
                case LIGHT:
                    tf = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Light.otf");
                    break;
                case BOLD:
                    tf = Typeface.createFromAsset(context.getAssets(), "font/ProximaNova-Bold.otf");
                    break;
            }
            // Cached after loading, so the next call for the same key reuses it.
            mFonts.put(typefaceKey, tf);
        }
        return tf;
    }
}
