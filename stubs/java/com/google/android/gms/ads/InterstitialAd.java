// Stand-in for the Google Mobile Ads InterstitialAd; loads at once and shows a placeholder screen, no network, no earnings.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private AdListener listener = new AdListener();
    private String adUnitId = "";
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
        AdScreen.track(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * This always reports loaded on the next main-looper turn and never onAdFailedToLoad, unlike
     * the SDK, whose network load can fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        AdScreen.show(context, "Ad", () -> {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        }, () -> {
        }, () -> listener.onAdClosed());
        listener.onAdOpened();
    }
}
