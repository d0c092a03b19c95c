/*
 * Feeds the wallet's pager from a fixed list of fragments, with page i being element i.
 */
package com.brinofen.android.offers.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The wallet's pages, in the order of the given fragments.
 */
public class WalletFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept by reference; FragmentPagerAdapter reuses fragments it has already created, so editing
     * this list later doesn't replace pages already built.
     */
    private final List<Fragment> fragments;

    public WalletFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
