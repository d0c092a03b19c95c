package com.brinofen.android.offers.model;

/**
 * One offer of an online brand, for one of the wallet's cards; its fields are those of an outlet's
 * offer.
 */
public class OnlineOutletOffer extends OutletOffer {
}
