/*
 * Gives the action bar a text button and, on a tap, opens the system chooser for the intent the
 * screen supplied. callBack and shareIntent are set by the screen. share depends on the callback
 * calling setShareIntent before it returns, since the callback runs synchronously within share.
 */
package com.brinofen.android.offers.share;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ActionProvider;
import android.view.View;
import android.widget.TextView;

import com.brinofen.android.offers.util.Utility;

/**
 * The action bar's share item. A tap first asks the screen for its content, and then shares the
 * intent that the screen gave to setShareIntent in answer.
 */
public class DynamicShareActionProvider extends ActionProvider {
    private final Context context;
    private OnShareButtonSoftCallBack callBack;
    private Intent shareIntent;

    public DynamicShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnShareButtonSoftCallBack(OnShareButtonSoftCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShareIntent(Intent shareIntent) {
        this.shareIntent = shareIntent;
    }

    @Override
    public View onCreateActionView() {
        TextView button = new TextView(context);
        int padding = Utility.dipToPixels(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setText("Share");
        // Opaque white in ARGB: alpha 0xFF and all three colour channels 0xFF.
        button.setTextColor(0xFFFFFFFF);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        return button;
    }

    /**
     * Nothing is shared when the screen gave no content.
     */
    public void share() {
        // Clearing first means an intent from an earlier tap is never reused. If the callback sets
        // none this time, the check below skips sharing.
        shareIntent = null;
        if (callBack != null) {
            callBack.OnShareButtonClicked();
        }
        if (shareIntent != null) {
            // createChooser wraps the intent so the user picks the target app each time, with
            // "Share via" as the chooser's title.
            context.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
    }
}
