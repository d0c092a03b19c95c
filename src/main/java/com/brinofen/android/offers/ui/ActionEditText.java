/*
 * Changes only the input connection setup, after EditText has filled in the editor attributes.
 */
package com.brinofen.android.offers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A multi-line EditText whose keyboard shows its action (Done) instead of a new-line key, so the
 * dialogs can send on it.
 */
public class ActionEditText extends EditText {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Must run after super, which sets this flag for multi-line text. Clearing just that one
        // bit with &= ~ keeps the action id and every other flag as the layout set them.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
