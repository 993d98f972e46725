/*
 * Shows a screen where the user can watch a rewarded video, with banners and an interstitial added
 * when the device is online. onCreate registers the activity as both preference listener and
 * rewarded-video listener. The rewardGranted flag links the two reward callbacks: onRewarded sets
 * it, and onRewardedVideoAdClosed uses it to tell a rewarded close from an early one before
 * requesting the next video. Both callbacks also record rewardState and wifiState. The tiled
 * background comes from the "background" preference and is reapplied on every change until
 * onDestroy unregisters the listener.
 */
package com.obrolio.recipes.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import ui.effects.ViewEffects;
import com.custom.toast.widget.CustomToast;

public class ExtraTaskActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RewardedVideoAdListener {

    /**
     * Created only in the online branch of onCreate and null otherwise, which is why the lifecycle
     * methods check it before forwarding calls.
     */
    private RewardedVideoAd rewardedVideoAd;
    InterstitialAd interstitialAd;
    /**
     * "0" when Wi-Fi is enabled and "1" when it is not, taken at reward time or at an unrewarded
     * close.
     */
    String wifiState;
    /**
     * "1" after onRewarded, "0" after a close that came without a reward.
     */
    String rewardState;
    /**
     * 1 from onRewarded until the next close callback, which resets it to 0; this is how a close
     * after a full video is told apart from an early close.
     */
    int rewardGranted = 0;
    private BaseApiService apiService;
    private AdView bannerAd1;
    private AdView bannerAd2;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so background changes reach
        // onSharedPreferenceChanged only while this activity exists.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.extratask_activity);
        apiService = ApiClient.getApiService();
        // All ad setup and the play button handler live in this branch; offline, the button gets
        // no click listener and rewardedVideoAd stays null.
        if (NetworkUtils.isConnected(this)) {
            loadInterstitialAd();
            // One request object is built and passed to both banners.
            AdRequest adRequest1 = new AdRequest.Builder().build();
            bannerAd1 = new AdView(this);
            bannerAd1.setAdSize(AdSize.c);
            bannerAd1.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            adContainer1.addView(bannerAd1);

            bannerAd2 = new AdView(this);
            bannerAd2.setAdSize(AdSize.c);
            bannerAd2.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout adContainer2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            adContainer2.addView(bannerAd2);

            bannerAd1.loadAd(adRequest1);//AD1
            bannerAd2.loadAd(adRequest1);//AD2
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            interstitialAd.loadAd(adRequest);

            // The listener is attached before the first load so that load, reward and close
            // callbacks all reach this activity.
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            rewardedVideoAd.setRewardedVideoAdListener(this);

            loadRewardedVideoAd();
            final TextView playBtn = (TextView) findViewById(R.id.tvPlayVideo);
            ViewEffects.apply(playBtn).setOffset(0, 0);
            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isConnected(ExtraTaskActivity.this)) {
                        // A tap before the video has loaded does nothing and shows no message; the
                        // next tap is checked again.
                        if (rewardedVideoAd.isLoaded()) {
                            rewardedVideoAd.show();
                        }

                    } else {
                        NetworkUtils.showNoConnection(ExtraTaskActivity.this);
                    }

                }
            });

        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Defaults to 3 when the key is unset, so a first launch uses the drawable named
        // "flip_b3".
        int background = prefs.getInt("background", 3);
        applyBackground(background);

    }

    /**
     * Value 0 paints the layout solid black; any other value n is turned into a drawable name
     * "flip_b" + n, looked up by name in this package, decoded and tiled in both directions, so 2
     * selects "flip_b2". The annotation covers the setBackground call, which is reached only on
     * Jelly Bean and later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int newBackground) {
        ViewGroup backgroundGroup = (ViewGroup) findViewById(R.id.glLayout);

        if (newBackground == 0) {
            backgroundGroup.setBackgroundColor(getResources().getColor(R.color.black));
        } else {

            BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b" + newBackground, "drawable", getPackageName())
            ));

            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // setBackground exists only from Jelly Bean on, so older devices take the
            // setBackgroundDrawable path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                backgroundGroup.setBackgroundDrawable(drawable);
            } else {
                backgroundGroup.setBackground(drawable);
            }

        }
    }

    /**
     * Only the "background" key is handled; here the default is 0, so a removed key turns the
     * screen black instead of using the onCreate default of 3.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("background")) {
            int newBackground = prefs.getInt("background", 0);
            applyBackground(newBackground);
        }
    }

    /**
     * Builds a separate interstitial whose listener shows it as soon as it has loaded; the other
     * overrides only defer to the base class. Any exception during setup is printed and swallowed,
     * so the screen keeps working without the ad.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd ad = new InterstitialAd(ExtraTaskActivity.this);

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
            ad.setAdUnitId(AppConstants.AdUnitIds.interstitialId);

            // No request is made when the configured unit id is empty, and then the listener never
            // fires.
            if (!ad.getAdUnitId().equals(""))
                ad.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    /**
     * Requests a rewarded video for the play button. It is called once from onCreate and again
     * after every close, so a new video is being loaded for the next tap. It needs rewardedVideoAd
     * to be non-null, which holds only on the online path.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd(AppConstants.AdUnitIds.rewardedVideoId,
                new AdRequest.Builder().build());
        rewardedVideoAd.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the rewarded ad; the null check covers activities created
        // offline.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        Logger.d("msg", "onResume() Impression Frag");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        Logger.d("msg", "onPause()");
    }


    @Override
    public void onStop() {
        super.onStop();
        Logger.d("msg", "onStop()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("msg", "onStart() - " + mApp.getTaskName());

        Logger.d("msg", "onStart()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so no preference callback reaches a destroyed
        // activity.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        Logger.d("msg", "onDestroy()");

    }

    /**
     * Back always goes to HomeActivity with CLEAR_TOP and finishes this screen, instead of
     * returning to whatever came before it.
     */
    @Override
    public void onBackPressed() {
        final Intent intent = new Intent(ExtraTaskActivity.this, HomeActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();
    }

    /**
     * Sets rewardGranted so the following close is not treated as an early exit, then records the
     * reward and Wi-Fi state. When online it shows an info toast; otherwise it shows the
     * no-connection message. Any exception ends in a log line only.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        Logger.d("msg", "REWARD");
        rewardGranted = 1;
        Logger.d("msg", "MY Reward!!!");
        rewardState = "1";

        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifiState = "0";
        } else {
            wifiState = "1";
        }
        try {
            if (NetworkUtils.isConnected(ExtraTaskActivity.this)) {
                try {

                    CustomToast.makeText(getApplicationContext(), "MY Reward", 8000, CustomToast.INFO, false).show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                NetworkUtils.showNoConnection(this);

            }
        } catch (Exception ee) {
            Logger.d("msg", "Problem Occured !!");
        }


    }

    /**
     * A close after a reward only resets the flag from 1 to 0, so the next video is judged on its
     * own. A close with no reward records rewardState "0" and the Wi-Fi state and shows an error
     * toast, or the no-connection message when offline.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        if (rewardGranted == 1) {
            rewardGranted = 0;
        } else {
            Logger.d("msg", "Not Watch Full adds!");
            rewardState = "0";

            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            if (wifiManager.isWifiEnabled()) {
                wifiState = "0";
            } else {
                wifiState = "1";
            }
            try {
                if (NetworkUtils.isConnected(ExtraTaskActivity.this)) {
                    try {

                        CustomToast.makeText(getApplicationContext(), "Fail To Watch Video AD", 8000, CustomToast.ERROR, false).show();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    NetworkUtils.showNoConnection(this);

                }
            } catch (Exception ee) {
                Logger.d("msg", "Problem Occured !!");
            }

        }
        // Runs on both paths, so a fresh video is always requested after a close.
        loadRewardedVideoAd();
    }

    /**
     * The remaining callbacks take no action; readiness is checked at tap time through isLoaded.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int error) {
    }
}
