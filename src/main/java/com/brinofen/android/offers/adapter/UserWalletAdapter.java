/*
 * Binds the given card names to rows labelled Delete and passes a tapped row's position, its index
 * in that names list, to UserWalletFragment.removeWallet.
 */
package com.brinofen.android.offers.adapter;

import com.brinofen.android.offers.fragment.UserWalletFragment;

import java.util.List;

/**
 * The wallet's cards; Delete takes one out of the wallet.
 */
public class UserWalletAdapter extends CardRowAdapter {
    private final UserWalletFragment fragment;

    public UserWalletAdapter(UserWalletFragment fragment, List<String> names) {
        super(fragment.getActivity(), names, "Delete");
        this.fragment = fragment;
    }

    @Override
    protected void onAction(int position) {
        fragment.removeWallet(position);
    }
}
