/*
 * Shows the code returned by SingleLocationManager on a drawer screen, in three weights of one
 * font family, and copies that code to the system clipboard when the copy label is tapped. Each
 * method overrides a BaseDrawerActivity hook. All the work happens in setUpViews, so
 * startOperations is left empty.
 */
package com.brinofen.android.offers.screen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinofen.android.offers.R;
import com.brinofen.android.offers.activity.BaseDrawerActivity;
import com.brinofen.android.offers.util.FontManager;
import com.brinofen.android.offers.util.SingleLocationManager;

public class BrinoFenCodeScreen extends BaseDrawerActivity {

    private TextView codeTextView;
    private TextView copyTextView;
    private TextView staticTextView;
    @Override
    public int getViewLayoutId() {
        return R.layout.activity_brinofen_code;
    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {
        codeTextView = (TextView) findViewById(R.id.code_tv_code);
        copyTextView = (TextView) findViewById(R.id.code_tv_copy);
        staticTextView = (TextView) findViewById(R.id.code_tv_static);

        codeTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.BOLD));
        copyTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.SEMIBOLD));
        staticTextView.setTypeface(FontManager.getInstance().get(this, FontManager.PROXIMA.LIGHT));


        // The code is read once, when the views are set up. The click handler copies this captured
        // value, so a later change in the manager shows up only after setUpViews runs again.
        final String brinoFenCode = SingleLocationManager.getInstance().getBrinofenCode();
        codeTextView.setText(brinoFenCode);
        copyTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                        // The clip label is empty. Only the plain text is placed on the clipboard
                        // for pasting.
                        ClipData clip = ClipData.newPlainText("",brinoFenCode);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(BrinoFenCodeScreen.this,"Copied to clipboard", Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    @Override
    public void startOperations() {

    }
    @Override
    public boolean isSharedRequired() {
        // This screen offers no share action, unlike the offer details screen, which returns true.
        return false;
    }


    @Override
    public String getTitleForTheScreen() {
        return "brinoFen Code";
    }

    @Override
    public void onShareButtonClicked() {
        // Only the base behaviour runs; this screen adds nothing to sharing.
        super.onShareButtonClicked();
    }
}
