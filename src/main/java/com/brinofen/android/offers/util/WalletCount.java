package com.brinofen.android.offers.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WalletCount {
    /**
     * Every value below shares this one private preferences file, under the keys count,
     * SelcetdCityIndex and SelectedCountryIndex.
     */
    static String MyPREFERENCES = "WALLETCOUNT";

    /**
     * Store the wallet count in shared preferences
     *
     * @param context current activity context
     * @param size    wallet count to store
     */
    public static void updateWallet(Context context, int size) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("count", size);
        // apply() writes to disk in the background, but getCount sees the new value at once.
        editor.apply();

    }

    /**
     * Get the wallet count from shared preferenec
     *
     * @param context current activity context
     * @return wallet count
     */
    public static int getCount(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedpreferences.getInt("count", 0);
    }

    public static void updateSelectedCityIndex(Context context, int index) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // This key's spelling must match the key that getSelectedCityIndex reads, or the stored
        // value is not found.
        editor.putInt("SelcetdCityIndex", index);
        editor.apply();
    }

    public static int getSelectedCityIndex(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return sharedpreferences.getInt("SelcetdCityIndex", 0);
    }

    public static void setSelectedCountryIndex(Context context, int index) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("SelectedCountryIndex", index);
        editor.apply();
    }

    public static int getSelectedCountryIndex(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to -1 when nothing is stored, whereas the city index defaults to 0. This keeps
        // "no stored country" apart from index 0.
        return sharedpreferences.getInt("SelectedCountryIndex", -1);
    }

}
