/*
 * onMeasure asks the current page for its natural height with an unbounded spec, then measures the
 * pager with exactly that height. currentPage finds that page among the children by its left edge.
 * A page-change listener requests a new layout, so the height is measured again for each new page.
 */
package com.brinofen.android.offers.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its current page.
 */
public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context) {
        this(context, null);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Whatever changes the page (a tab, a swipe, the code), the height follows it.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = currentPage();
        // An EXACTLY spec, as from a fixed height in the layout, is kept unchanged, and the page
        // is not measured first.
        if (page != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The child whose left edge is the page's place for the current item.
     */
    private View currentPage() {
        // The left edge expected for the current item. For example, item 2 with width 1080 and
        // page margin 0 gives 2 * (1080 + 0) = 2160.
        int left = getCurrentItem() * (getMeasuredWidth() + getPageMargin());
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (first == null) {
                first = child;
            }
            // Width 0 marks a child not yet laid out, which would otherwise match left 0 for item
            // 0.
            if (child.getLeft() == left && child.getWidth() > 0) {
                return child;
            }
        }
        // Before the first layout no child matches, so the first child's height is used instead.
        // The result is null only when there are no children.
        return first;
    }
}
