/*
 * Binds the given card names to rows labelled Add and passes a tapped row's position, its index in
 * that names list, to ServerCardFragment.addCardToWallet.
 */
package com.brinofen.android.offers.adapter;

import com.brinofen.android.offers.fragment.ServerCardFragment;

import java.util.List;

/**
 * The server's cards for the chosen bank, network and card type; Add puts one in the wallet.
 */
public class ServerCardAddAdapter extends CardRowAdapter {
    private final ServerCardFragment fragment;

    public ServerCardAddAdapter(ServerCardFragment fragment, List<String> names) {
        super(fragment.getActivity(), names, "Add");
        this.fragment = fragment;
    }

    @Override
    protected void onAction(int position) {
        fragment.addCardToWallet(position);
    }
}
