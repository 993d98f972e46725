// Stand-in for the Facebook Audience Network AdView; a plain "Ad" placeholder, no network, no earnings.
package com.facebook.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

    private final AdSize size;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private final Runnable loaded = () -> {
        setText("Ad");
        if (listener != null) listener.onAdLoaded(this);
    };

    public AdView(Activity activity, String placementId, AdSize size) {
        super(activity);
        this.size = size;
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // Reports loaded on the main looper.
    public void loadAd() {
        // Loading always succeeds here and never calls onError, and the placement id is ignored,
        // unlike the SDK, which fetches over the network.
        handler.post(loaded);
    }

    // A load still pending is dropped.
    public void destroy() {
        handler.removeCallbacks(loaded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (size.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
