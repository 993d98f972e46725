// Stand-in for the Facebook Audience Network AdView (the name the app calls it by); a plain "Ad" placeholder, no network, no earnings.
package com.facebook.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class g extends TextView implements a_2 {

    private final f size;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d_2 listener;
    private final Runnable loaded = () -> {
        setText("Ad");
        if (listener != null) listener.a(this);
    };

    public g(Activity activity, String placementId, f size) {
        super(activity);
        this.size = size;
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdListener(d_2 listener) {
        this.listener = listener;
    }

    // Load: reports loaded on the main looper.
    public void a() {
        handler.post(loaded);
    }

    // Destroy: a load still pending is dropped.
    public void b() {
        handler.removeCallbacks(loaded);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (size.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
