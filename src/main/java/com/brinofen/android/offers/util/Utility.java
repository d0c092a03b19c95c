/*
 * Converts dp to pixels and sizes dialogs and pager pages from the display. Dialog width, screen
 * width and pager width are cached in static fields on the first call, with 0 meaning not yet
 * computed. Later calls return that first result even if the display size changes. Dialog height
 * is recomputed on every call.
 */
package com.brinofen.android.offers.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public class Utility {
    static int dialogWidth = 0;
    static int width = 0;
    static int pagerWidth = 0;

    /**
     * applyDimension multiplies by the display density and the cast truncates; for example, 20 dp
     * at density 1.5 gives 30 px, and 10.5 px becomes 10.
     */
    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    /**
     * Method used for sizing the application screen based on screen dimension
     *
     * @param context the context of current activity.
     * @return dialog width in pixels
     */
    public static int getDialogWidth(Activity context) {
        // Display width minus 20 dp on each side; for example, 1080 px at density 3 gives 1080 -
        // 2*60 = 960.
        if (dialogWidth == 0) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int padding = dipToPixels(context, 20);
            dialogWidth = displaymetrics.widthPixels - (2 * padding);
        }
        return dialogWidth;
    }

    /**
     * Not cached, unlike the width, so it always reflects the current display height.
     */
    public static int getDialogHeight(Activity context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int padding = dipToPixels(context, 20);
        int height = displaymetrics.heightPixels - (2 * padding);
        return height;
    }

    @SuppressLint("NewApi")
    public static int getWidth(Context mContext) {

        // Only the first call queries the display; getPagerWidthInPixel also reads this cached
        // value.
        if (width == 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            width = size.x;

        }
        return width;
    }

    public static int getPagerWidthInPixel(Context mContext) {
        // Screen width minus four 20 dp paddings; for example, 1080 px at density 3 gives 1080 -
        // 4*60 = 840.
        if (pagerWidth == 0) {
            int padding = Utility.dipToPixels(mContext, 20);
            pagerWidth = Utility.getWidth(mContext) - (4 * padding);
        }
        return pagerWidth;
    }
}
