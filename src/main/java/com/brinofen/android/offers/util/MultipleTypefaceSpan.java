/*
 * TypefaceSpan would look up a font by its family name. Both paint hooks are overridden to set the
 * given Typeface instead, so the family passed to super plays no part in drawing or measuring.
 */
package com.brinofen.android.offers.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Draws its text in the given typeface, so one text can mix fonts.
 */
public class MultipleTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public MultipleTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring uses the same face as drawing, so line widths and wrapping match the glyphs
        // that are drawn.
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(typeface);
    }
}
