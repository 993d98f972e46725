// Stand-in for the Google Mobile Ads banner view; a plain "Ad" placeholder, no network, no earnings.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize = AdSize.BANNER;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // The unit id only names an ad of the network, which the stand-in never asks.
    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK's network load.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int width = adSize.width < 0 ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize((int) (adSize.width * dp), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (adSize.height * dp), heightMeasureSpec));
    }
}
