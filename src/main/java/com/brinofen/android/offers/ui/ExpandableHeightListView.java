/*
 * The expanded flag switches onMeasure from the parent's height spec to an AT_MOST spec of the
 * largest size a spec can encode, so every row is measured. The measured height is then written
 * into the layout params. setExpanded calls requestLayout so the new mode takes effect at the next
 * measure pass.
 */
package com.brinofen.android.offers.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that, once expanded, measures all its rows, so that it can sit inside a scrolling page.
 */
public class ExpandableHeightListView extends ListView {
    private boolean expanded = false;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a spec can hold, so the list lays out every row.
            int allRows = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, allRows);
            // Storing the measured height in the layout params lets the scrolling parent read the
            // list's full height on its next measure, instead of the height it asked for.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            // Not expanded, the list behaves as a plain ListView and scrolls within whatever
            // height its parent gives it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
