/*
 * Runs a timed impression screen. When online, onCreate loads an interstitial that shows itself on
 * load, attaches two banner ads and starts a circular count-down of mApp.getImpressionTime()
 * seconds, or 15 if that is empty. startTimer ticks the count-down view each second, and
 * goHomeOnFinish runs when the view reports zero elapsed time: it stops the timer, records task
 * status 2 and returns to HomeActivity with a success toast. Back press stops the count-down and
 * returns home with an error toast. Separately, a change to the "background" preference retiles
 * the layout background.
 */
package com.obrolio.recipes.activitys;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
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
import com.obrolio.recipes.widget.CircleAnimatorBuilder;
import com.obrolio.recipes.widget.CircleCountDownView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.custom.toast.widget.CustomToast;

public class Task4Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Only assigned and loaded in the online branch of onCreate; null after an offline start.
     */
    private AdView adView1, adView2;
    public TextView flipCounter;
    public static int defaultCounterValue = 35;
    BaseApiService apiService;
    CountDownTimer countDownTimer;
    /**
     * impressionStatus is "1" after goHomeOnFinish and "0" after onBackPressed; wifiStatus is "0"
     * when Wi-Fi is enabled and "1" when it is not.
     */
    String impressionStatus,wifiStatus;
    /**
     * Tick length in milliseconds, also used to scale the view's end time, so 15 seconds becomes a
     * 15000 ms timer.
     */
    private static int tickInterval = 1000;
    private CircleCountDownView countDownView;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Unregistered again in onDestroy, so applyBackground receives changes only during this
        // activity's life. Creation itself does not apply the stored background; only later
        // changes do.
        preferences.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task4);
        apiService = ApiClient.getApiService();

        // An offline start skips every ad and the count-down, leaving countDownTimer and
        // countDownView null; onDestroy and onBackPressed guard on countDownTimer.
        if (NetworkUtils.isConnected(this)) {
            loadInterstitialAd();
            // A single request is reused for both banners.
            AdRequest adRequest =
                    new AdRequest.Builder().build();

            adView1 = new AdView(this);
            adView1.setAdSize(AdSize.c);
            adView1.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout relAdView1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            relAdView1.addView(adView1);

            adView2 = new AdView(this);
            adView2.setAdSize(AdSize.c);
            adView2.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout relAdView2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            relAdView2.addView(adView2);

            // Both banners are attached to their containers before either load begins.
            adView1.loadAd(adRequest);
            adView2.loadAd(adRequest);

            // The count-down begins after the ad requests.
            setupCountDown();
        }
        flipCounter = (TextView) findViewById(R.id.tvFlipCounter);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // Stops ticks from reaching goHomeOnFinish after destruction; the null check covers an
        // offline start.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int id) {
        // Id 0 sets a black glLayout background; any other id is looked up as a drawable, so id 2
        // becomes "flip_b2", and its bitmap is repeated across both axes.
        ViewGroup viewgroup = (ViewGroup) findViewById(R.id.glLayout);
        if (id == 0) {
            viewgroup.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            int targetId = getResources().getIdentifier("flip_b" + id,
                    "drawable", getPackageName());
            Resources resources = getResources();
            Bitmap bitmap = BitmapFactory.decodeResource(resources, targetId);
            BitmapDrawable bd = new BitmapDrawable(resources, bitmap);
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // setBackground needs API 16, so older releases fall back to setBackgroundDrawable;
            // @TargetApi permits the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                viewgroup.setBackgroundDrawable(bd);
            } else {
                viewgroup.setBackground(bd);
            }
        }
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        // Reacts to the "background" key alone, read via the preferences field with default 0 for
        // black.
        if (key.equals("background")) {
            int id = preferences.getInt("background", 0);
            applyBackground(id);
        }
    }

    /**
     * Any exception is printed, and the screen carries on without
     * the interstitial.
     */
    private void loadInterstitialAd() {
        try {
            final AdRequest adRequest = new AdRequest.Builder().build();
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Showing right after load puts the ad on top of the count-down, which keeps
                    // running since nothing pauses it.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                // These overrides just call the AdListener defaults.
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
            // The unit id is set before the check below. The load is requested only when
            // interstitialAd.getAdUnitId() returns a non-empty string.
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            if (!interstitialAd.getAdUnitId().equals("")) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupCountDown() {
        try {
            countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            // An empty stored time becomes "15"; other strings are handed on and parsed as whole
            // seconds.
            if (mApp.getImpressionTime().equals("")) {
                showCountDown(countDownView, "15");
            } else {
                showCountDown(countDownView, mApp.getImpressionTime());
            }
        } catch (Exception e) {
            // Failures, such as a missing view, are printed and the screen continues without a
            // count-down.
            e.printStackTrace();
        }
    }

    public void showCountDown(final View view, String time) {
        try {
            // From setupCountDown, view and countDownView are the same object, so it ends up
            // visible.
            view.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            // For "15": end 15, init 18, perf 15. Unparseable text throws here before startTimer,
            // so no timer starts and the exception is printed.
            countDownView.setEndTime(Integer.parseInt(time));
            countDownView.setInitTime(Integer.parseInt(time) + 3);
            countDownView.setPerfTime(Integer.parseInt(time));
            countDownView.setListener(null);
            startTimer();
            // After the timer starts, the keyboard is dismissed from any focused view.
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                android.view.inputmethod.InputMethodManager inputManager = (android.view.inputmethod.InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {

        // A 300 ms non-repeating animation runs on the view as the timer starts.
        CircleAnimatorBuilder.of(countDownView).duration(300).startDelay(0).repeatCount(0).start();
        // Duration is endTime × 1000 ms, ticking every 1000 ms; end time 15 yields 15000 ms and
        // about 15 ticks before onFinish.
        countDownTimer = new CountDownTimer((countDownView.getEndTime() * tickInterval), tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The view advances itself on each tick; finishing depends on its elapsed time
                // hitting 0, not on millisUntilFinished.
                countDownView.tick(countDownView);
                if (countDownView.getElapsedTime() == 0) {
                    goHomeOnFinish();
                }
            }

            @Override
            public void onFinish() {
                // keeps ticking until the count-down view reports no elapsed time left
                start();
            }
        };
        countDownTimer.start();
    }

    public void goHomeOnFinish() {
        impressionStatus = "1";
        // Wi-Fi on means "0", off means "1".
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        // The timer is cancelled before the network test, so when offline the count-down stays
        // halted and hidden while the activity stays open with the no-connection notice.
        countDownTimer.cancel();
        countDownView.setFirstTime(true);
        try {
            if (NetworkUtils.isConnected(this)) {
                // Sets task status 2 and shows a success toast with a duration argument of 8000.
                mApp.setTaskStatus(2);
                CustomToast.makeText(getApplicationContext(), AppConstants.Messages.TASK_DONE, 8000, CustomToast.SUCCESS, false).show();
                finish();
                // CLEAR_TOP removes anything stacked above an existing HomeActivity; finish() was
                // already called, so this screen closes as the transition runs.
                Intent intent = new Intent(Task4Activity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                NetworkUtils.showNoConnection(this);
            }
        } catch (Exception e) {
            // Any failure is logged with a fixed message, and the activity is left in place.
            Logger.d("msg", "Problem Occured 111!!");
        }
    }

    /**
     * super.onBackPressed is not invoked, so the code below fully replaces the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        impressionStatus = "0";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiStatus = "0";
        } else {
            wifiStatus = "1";
        }
        try {
            if (NetworkUtils.isConnected(this)) {
                // A null timer means no count-down was set up and countDownView is also null, so
                // these calls are skipped.
                if (countDownTimer != null) {
                    countDownView.clearAnimation();
                    countDownView.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    countDownView.setFirstTime(true);
                }
                // Same status 2 and home navigation as completion, paired with an error toast.
                mApp.setTaskStatus(2);
                CustomToast.makeText(getApplicationContext(), "Impression task has not been view completely!!!", 8000, CustomToast.ERROR, false).show();
                finish();
                Intent intent = new Intent(Task4Activity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                // Offline, only the notice is shown and the screen closes, with no HomeActivity
                // started.
                NetworkUtils.showNoConnection(this);
                finish();
            }
        } catch (Exception e) {
            Logger.d("msg", "Problem Occured 333 !!");
        }
    }
}
