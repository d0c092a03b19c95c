/*
 * Pages through a caller-supplied list of OfflineOfferFragment instances in a ViewPager. It
 * returns the existing fragments instead of creating new ones, and it reports every page as
 * changed so that a data refresh rebuilds them all.
 */
package com.brinofen.android.offers.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinofen.android.offers.offer.OfflineOfferFragment;

import java.util.List;

public class OfferFragmentAdapter extends FragmentPagerAdapter {
	
	private List<OfflineOfferFragment> offerFragments;
	
	public OfferFragmentAdapter(FragmentManager fm, List<OfflineOfferFragment> offerFragments) {
		super(fm);
		this.offerFragments = offerFragments;
	}

	/**
	 * Returns the fragment already held at that index, so the list's order is the page order.
	 */
	@Override
	public Fragment getItem(int position) {
		return offerFragments.get(position);
	}

	@Override
	public int getCount() {
		return offerFragments.size();
	}
	
	// forces the pager to rebuild its pages on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
