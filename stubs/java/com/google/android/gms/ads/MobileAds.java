// Stand-in for the Google Mobile Ads entry point; a(Context) gives a rewarded video ad that loads at once, no earnings.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    public static RewardedVideoAd a(Context context) {
        return new Rewarded(context);
    }

    private static final class Rewarded implements RewardedVideoAd {

        private final Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        Rewarded(Context context) {
            this.context = context;
            AdScreen.track(context);
        }

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                listener.b();
            });
        }

        public boolean a() {
            return loaded;
        }

        // Like a video that is still loading, an ad not loaded yet shows nothing.
        public void b() {
            if (!loaded) {
                return;
            }
            loaded = false;
            AdScreen.show(context, "Video Ad", () -> listener.e(),
                    () -> listener.onRewarded(new RewardItem()), () -> listener.a());
            listener.c();
            listener.d();
        }

        // No video plays, so pausing, resuming and destroying have nothing to do.
        public void a(Context context) {
        }

        public void b(Context context) {
        }

        public void c(Context context) {
        }
    }
}
