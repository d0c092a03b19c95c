/*
 * Tabs are child views added with addTab. Each tab gets a click listener that selects it through
 * setCurrentItem and then passes the tab's tag and position to the OnTabSelectedListener.
 * Selection is only View.setSelected on the children, so each tab view shows it through its own
 * selected-state drawables or colours.
 */
package com.brinofen.android.offers.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tab views of equal width; the current one is selected. A tap selects a tab and tells
 * the listener.
 */
public class TabPageIndicator extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Object tag, int position);
    }

    private OnTabSelectedListener listener;

    public TabPageIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The listener fires on every tap, whether or not the tapped tab was already selected.
     */
    public void setOnTabReselectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The first tab added is selected.
     */
    public void addTab(final int position, View tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentItem(position);
                if (listener != null) {
                    listener.onTabSelected(v.getTag(), position);
                }
            }
        });
        // Width 0 with weight 1 splits the row equally among all tabs. position is also the child
        // index, and the click handler selects by that same index, so tabs are added in order from
        // 0.
        addView(tab, position, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tab.setSelected(getChildCount() == 1);
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside 0 to count - 1 leaves every tab deselected.
            getChildAt(i).setSelected(i == position);
        }
    }
}
