/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package com.brinofen.android.offers;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.brinofen.android.offers.permission.C2D_MESSAGE";
    }
}
