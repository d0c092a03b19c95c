/*
 * A horizontal LinearLayout that builds its own children in code: a 24 dp square icon, a 12 dp
 * gap, then a white text. Three fields describe the background: backgroundColor,
 * focusBackgroundColor and radius. Each setter stores its value and calls updateBackground, which
 * rebuilds the whole StateListDrawable from all three fields. The setters can therefore be called
 * in any order, and the last value of each wins.
 */
package com.brinofen.android.offers.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinofen.android.offers.util.Utility;

/**
 * A sign-in button: an icon and a text on a rounded background that takes its focus colour while
 * pressed or focused.
 */
public class SocialButton extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    /**
     * Defaults until a setter runs: gray normally, dark gray when pressed or focused, and square
     * corners.
     */
    private int backgroundColor = Color.GRAY;
    private int focusBackgroundColor = Color.DKGRAY;
    private int radius = 0;

    public SocialButton(Context context) {
        this(context, null);
    }

    public SocialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Clickable and focusable so the view enters the pressed and focused states that the
        // background reacts to.
        setClickable(true);
        setFocusable(true);
        iconView = new ImageView(context);
        int iconSize = Utility.dipToPixels(context, 24);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = Utility.dipToPixels(context, 12);
        addView(iconView, iconParams);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Added after the icon, so in this horizontal row the icon sits to the left of the text.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Builds the background from the defaults now, so the button has one even if no setter is
        // ever called.
        updateBackground();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Size in sp.
     */
    public void setTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setCustomTextFont(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * Overridden so a colour change keeps the rounded, state-aware background. The inherited View
     * method would replace it with a flat, square colour.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setFocusBackgroundColor(int color) {
        focusBackgroundColor = color;
        updateBackground();
    }

    /**
     * Corner radius in dp.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    private void updateBackground() {
        // StateListDrawable uses the first entry whose states match. The empty set matches
        // everything, so it must come last, or pressed and focused would never show.
        StateListDrawable states = new StateListDrawable();
        // Pressed and focused use the same colour but get separate drawables, each built by
        // rounded.
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(focusBackgroundColor));
        states.addState(new int[]{android.R.attr.state_focused}, rounded(focusBackgroundColor));
        states.addState(new int[]{}, rounded(backgroundColor));
        setBackground(states);
    }

    private GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converted on every rebuild, so setRadius(4) rounds each corner by 4 dp worth of pixels
        // at this device's density.
        drawable.setCornerRadius(Utility.dipToPixels(getContext(), radius));
        return drawable;
    }
}
