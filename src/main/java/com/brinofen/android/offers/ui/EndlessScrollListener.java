/*
 * All state lives in three fields that each onScroll call updates. previousTotal is the item count
 * last seen, currentPage is the number of pages counted, and loading says whether a page is
 * awaited. Subclasses implement onLoadMore and must start the actual load there.
 */
package com.brinofen.android.offers.ui;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Calls onLoadMore with the next page when the list is scrolled near its end. Pages are counted by
 * the list's growth, not counting headers and footers: an empty list is no page, the next page is
 * asked only after the one before it added items, and a page that adds nothing ends the loading.
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private static final int VISIBLE_THRESHOLD = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int items = totalItemCount;
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            // Not below 0: a list without its adapter yet counts its header and footer as nothing.
            items = Math.max(0, items - listView.getHeaderViewsCount() - listView.getFooterViewsCount());
        }
        // A shrunken list, as after its adapter is cleared, resets the count, so the next growth
        // counts as page 1 again.
        if (items < previousTotal) {
            currentPage = 0;
            previousTotal = items;
            loading = true;
        }
        // Growth while loading counts as the awaited page arriving. From 0 items, 20 items make
        // currentPage 1, and a later rise to 40 makes it 2.
        if (loading && items > previousTotal) {
            loading = false;
            previousTotal = items;
            currentPage++;
        }
        // The threshold compares against totalItemCount, headers and footers included, while items
        // excludes them. For example, with 40 rows, the first visible at 25 and 10 visible, 25 +
        // 10 + 5 = 40 >= 40 calls onLoadMore(2, 40) when currentPage is 1.
        if (!loading && items > 0 && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            loading = true;
            onLoadMore(currentPage + 1, items);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
