package com.brinofen.android.offers.share;

/**
 * An interface to to implement when User instigate share button on screen
 */

public interface OnShareButtonSoftCallBack {
    /**
     * Takes no arguments, so implementers supply any share content themselves.
     */
    void OnShareButtonClicked();
}
