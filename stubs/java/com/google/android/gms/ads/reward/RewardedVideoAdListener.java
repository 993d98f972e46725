// Stand-in for the Google Mobile Ads RewardedVideoAdListener; a() closed, b() loaded, c() opened, d() started, e() left the app.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void a();

    void b();

    void c();

    void d();

    void e();
}
