package com.brinofen.android.offers.util;

/**
 * Class to provide constants values to be used across different classes in the application
 */
public class Constants {

    public static final boolean NOT_FROM_O = true;

    /**
     * Unlike NOT_FROM_O, this is not final and can change at runtime.
     */
    public static boolean GO_TO_ADDCARD = false;
}
