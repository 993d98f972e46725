/*
 * Runs an impression countdown that the user has to sit through. When online at creation, onCreate
 * loads an interstitial and two banners and calls setupCountDown. setupCountDown takes the length
 * from mApp, defaulting to 15 seconds, and startCircleTimer configures the CircleCountDownView.
 * startTimer drives that view with a one-second CountDownTimer, and when the view reports zero
 * elapsed time, onTaskComplete stops everything and returns to HomeActivity. Backing out also sets
 * the task status and returns home, but with an error toast. The activity also retiles its
 * background whenever the "background" shared preference changes.
 */
package com.obrolio.recipes.activitys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

public class Task5Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static int defaultFlipCount = 35;


    public TextView flipCounterView;
    private SharedPreferences preferences;

    /**
     * One tick per 1000 ms; the timer's total length is the view's end time times this value.
     */
    private static int tickInterval = 1000;
    /**
     * Stays null when the activity was created offline, because setupCountDown never runs then;
     * onDestroy and onBackPressed check for that.
     */
    CountDownTimer countDownTimer;

    private CircleCountDownView circleTimerView;

    private AdView topAdView, bottomAdView;

    String taskStatus, wifiState;
    BaseApiService apiService;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and unregistered in onDestroy, so preference changes reach this activity
        // only while it exists.
        preferences.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task5);

        // for Retrofit Call
        apiService = ApiClient.getApiService();


        if (NetworkUtils.isConnected(this)) {
            loadInterstitialAd();
            // One request object is shared by both banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.c);
            topAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout rel_impression_add1 = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            rel_impression_add1.addView(topAdView);

            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.c);
            bottomAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout rel_impression_add2 = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            rel_impression_add2.addView(bottomAdView);


            // Start loading the ad in the background.
            topAdView.loadAd(adRequest);
            bottomAdView.loadAd(adRequest);

            // The countdown starts only when online, so an activity opened offline shows no timer.
            setupCountDown();
        }

        flipCounterView = (TextView) findViewById(R.id.tvFlipCounter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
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
        // Cancelling is needed because onFinish restarts the timer, which would otherwise keep
        // firing after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int backgroundIndex) {
        ViewGroup tileContainer = (ViewGroup) findViewById(R.id.glLayout);
        // Index 0 gives a solid black background. Any other index loads the drawable named
        // "flip_b" plus the index (for example 3 gives flip_b3) and tiles it in both directions.
        if (backgroundIndex == 0) {
            tileContainer.setBackgroundColor(getResources().getColor(R.color.black));

        } else {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("flip_b" + backgroundIndex, "drawable", getPackageName()));

            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // setBackgroundDrawable is used below API 16 and setBackground from API 16 on; the
            // TargetApi annotation covers the newer call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tileContainer.setBackgroundDrawable(drawable);
            } else {
                tileContainer.setBackground(drawable);
            }
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {


        // Only the "background" key is acted on; its stored int is read with 0, meaning black, as
        // the default.
        if (key.equals("background")) {
            applyBackground(preferences.getInt("background", 0));
        }
    }


    /*To Load Interstial.*/
    private void loadInterstitialAd() {

        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Declared final so the listener can call back into the same ad object.
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    // The interstitial is shown as soon as it loads, on top of the running
                    // countdown.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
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
            interstitialAd.setAdUnitId(AppConstants.AdUnitIds.interstitialId);
            // When the configured unit id is empty, no ad request is made.
            if (!interstitialAd.getAdUnitId().equals("")) {
                // request for interstitialAd...
                interstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            // Any failure while setting up the interstitial is printed and ignored, so the
            // countdown setup still runs.
            e.printStackTrace();
        }

    }


    // Count Down View SetUp
    public void setupCountDown() {
        try {
            circleTimerView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);



            // An empty impression time falls back to "15" seconds. A non-numeric value makes
            // parseInt throw inside startCircleTimer, where it is caught, and no timer starts.
            if (mApp.getImpressionTime().equals("")) {
                startCircleTimer(circleTimerView, "15");
            } else {
                startCircleTimer(circleTimerView, mApp.getImpressionTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Count Down Start..
    public void startCircleTimer(View view, String totalSeconds) {
        try {
            // setupCountDown passes circleTimerView itself as view, so it is hidden and then shown
            // again by the next line.
            view.setVisibility(View.GONE);
            circleTimerView.setVisibility(View.VISIBLE);
            circleTimerView.setProgress(1);
            // With totalSeconds "15" this sets end time 15, init time 18 and perf time 15.
            // startTimer reads the end time, so these must be set before it runs.
            circleTimerView.setEndTime(Integer.parseInt(totalSeconds));
            circleTimerView.setInitTime(Integer.parseInt(totalSeconds) + 3);
            circleTimerView.setPerfTime(Integer.parseInt(totalSeconds));
            circleTimerView.setListener(null);

            startTimer();

            // Hide the soft keyboard..
            View focusedView = getCurrentFocus();
            // The keyboard is hidden only when some view holds focus, since its window token is
            // needed.
            if (focusedView != null) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Timmer Start..
    public void startTimer() {
        // Runs a 300 ms animation on the view with both start and end values at 0 before the timer
        // starts.
        CircleAnimatorBuilder.of(circleTimerView)
                .duration(300)
                .startValue(0)
                .endValue(0)
                .start();
        // The duration is end time times 1000 ms with one tick per second, so 15 seconds gives
        // 15000 ms and about 15 ticks.
        countDownTimer = new CountDownTimer(circleTimerView.getEndTime()
                * tickInterval, tickInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Completion depends on the view's elapsed time reaching 0, not on the
                // CountDownTimer's remaining time.
                circleTimerView.tick(circleTimerView);
                if (circleTimerView.getElapsedTime() == 0) {
                    onTaskComplete();
                }
            }

            @Override
            public void onFinish() {
                // If the timer runs out without completing, the same countdown restarts. It keeps
                // cycling until onTaskComplete, onBackPressed or onDestroy cancels it.
                start();
            }

        };
        countDownTimer.start();
    }


	/*Complete The Impression Task Here.*/


    public void onTaskComplete() {
        // taskStatus is "1" here and "0" on back press. wifiState is "0" when Wi-Fi is enabled and
        // "1" when it is off. Both are only stored in fields.
        taskStatus = "1";
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifiState = "0";
        } else {
            wifiState = "1";
        }

        // Cancelling the timer here stops further ticks, so onTaskComplete is not entered again
        // for the same countdown.
        circleTimerView.clearAnimation();
        circleTimerView.setVisibility(View.GONE);
        countDownTimer.cancel();
        circleTimerView.setFirstTime(true);
        try {

            // Without connectivity the activity stays open with its timer already cancelled and
            // shows the no-internet message.
            if (NetworkUtils.isConnected(this)) {
                // Both this path and the back-press path set task status 2; only the toast
                // differs.
                mApp.setTaskStatus(2);

                CustomToast.makeText(getApplicationContext(), AppConstants.Messages.TASK_COMPLETED,
                        8000, CustomToast.SUCCESS, false)
                        .show();


                // The activity finishes before HomeActivity opens. NEW_TASK with CLEAR_TOP brings
                // back a running HomeActivity and closes any activities above it.
                finish();
                startActivity(new Intent(this, HomeActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            } else {
                NetworkUtils.showNoConnection(this);
            }
        } catch (Exception e) {
            Logger.d("msg", "Problem Occured 111!!");
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving is handled only here. When offline, the
        // activity just finishes, leaving the task status untouched; onDestroy stops the timer.
        taskStatus = "0";
        final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager.isWifiEnabled()) {
            wifiState = "0";
        } else {
            wifiState = "1";
        }


        try {

            if (NetworkUtils.isConnected(this)) {

                // The timer is null when the activity was created offline, so it is stopped only
                // if it exists.
                if (countDownTimer != null) {
                    circleTimerView.clearAnimation();
                    circleTimerView.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    circleTimerView.setFirstTime(true);
                }

                mApp.setTaskStatus(2);
                // The error toast is shown for 8000 ms, matching the success toast in
                // onTaskComplete.
                CustomToast.makeText(getApplicationContext(), "Impression task has not been view completely!!!",
                        8000, CustomToast.ERROR, false)
                        .show();
                finish();
                startActivity(new Intent(this, HomeActivity.class).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in,
                        R.anim.slide_out);
            } else {
                NetworkUtils.showNoConnection(this);
                finish();
            }
        } catch (Exception e) {
            Logger.d("msg", "Problem Occured 333 !!");
        }

    }


}
