/*
 * Stand-in for the banner view of Google Mobile Ads, which is not served here and is not
 * rebuilt. It shows no ads: a loaded banner is a plain strip that says where the ad would stand.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
        setText("Ad banner");
    }

    public void destroy() {
        setText(null);
    }
}
