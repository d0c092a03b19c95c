/*
 * Both constructors install a default LayoutTransition. Adding, removing or hiding a child
 * therefore animates, whether the layout is built in code or inflated from XML.
 */
package com.brinofen.android.offers.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The LinearLayout that holds a wallet selector's rows; its rows fade in and out as they change.
 */
public class AnimationLinerLayout extends LinearLayout {

    public AnimationLinerLayout(Context context) {
        super(context);
        setLayoutTransition(new LayoutTransition());
    }

    public AnimationLinerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutTransition(new LayoutTransition());
    }
}
