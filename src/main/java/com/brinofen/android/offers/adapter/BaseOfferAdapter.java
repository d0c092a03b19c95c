/*
 * Abstract base for the offer list adapters. Its constructor takes an OfferContainerScreen as the
 * Context and passes the layout resource and offer list straight through to ArrayAdapter.
 */
package com.brinofen.android.offers.adapter;

import android.widget.ArrayAdapter;

import com.brinofen.android.offers.screen.OfferContainerScreen;

import java.util.List;

public abstract class BaseOfferAdapter<T> extends ArrayAdapter<T> {
	private List<T> offers;
	private OfferContainerScreen context;

	public BaseOfferAdapter(OfferContainerScreen context, int resource,
		List<T> offers) {
		super(context, resource, offers);
		this.offers = offers;
		this.context = context;
	}
}
