// Stand-in for the Google Mobile Ads entry point; getRewardedVideoAdInstance gives the app's one rewarded video ad (the SDK keeps one), no earnings.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class MobileAds {

    private static Rewarded instance;

    // A video loaded earlier is still loaded; it shows on the screen that asked last.
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (instance == null || instance.context.getApplicationContext() != context.getApplicationContext()) {
            instance = new Rewarded(context);
        }
        instance.context = context;
        return instance;
    }

    private static final class Rewarded implements RewardedVideoAd {

        private Context context;
        private RewardedVideoAdListener listener;
        private boolean loaded;

        Rewarded(Context context) {
            this.context = context;
            AdScreen.track(context);
        }

        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * The unit id and request are ignored and loading never fails, unlike the SDK, which can
         * report onRewardedVideoAdFailedToLoad.
         */
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(() -> {
                loaded = true;
                listener.onRewardedVideoAdLoaded();
            });
        }

        public boolean isLoaded() {
            return loaded;
        }

        // Like a video that is still loading, an ad not loaded yet shows nothing.
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            // The reward comes from tapping Close here, while the SDK grants it once the video has
            // played through.
            AdScreen.show(context, "Video Ad", () -> listener.onRewardedVideoAdLeftApplication(),
                    () -> listener.onRewarded(new RewardItem()), () -> listener.onRewardedVideoAdClosed());
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }

        // No video plays, so pausing, resuming and destroying have nothing to do.
        public void pause(Context context) {
        }

        public void resume(Context context) {
        }

        public void destroy(Context context) {
        }
    }
}
