// Stand-in for the Google Mobile Ads RewardedVideoAd; a() is loaded?, b() show, a/b/c(Context) pause/resume/destroy.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean a();

    void b();

    void a(Context context);

    void b(Context context);

    void c(Context context);
}
