/*
 * Gives every subclass dialog a window style without a title.
 */
package com.brinofen.android.offers.fragment.dialog;

import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base of the app's dialogs: each draws its own title, so the window has none.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
