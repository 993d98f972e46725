/*
 * Runs a timed viewing task. When online, it loads two banner ads with the banner id the splash
 * screen stored in AppConstants. It then starts a circular countdown whose length comes from mApp,
 * defaulting to 15 seconds. A CountDownTimer advances the view once a second and calls
 * onCountdownComplete when the view reports no time left; that stops the timer and, if still
 * online, marks task status 2 in mApp. Back also marks status 2 when online and returns to
 * HomeActivity. The activity listens to the default shared preferences, so a change to
 * "background" repaints the layout.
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
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrolio.recipes.R;
import com.obrolio.recipes.api.ApiClient;
import com.obrolio.recipes.api.BaseApiService;
import com.obrolio.recipes.utils.AppConstants;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.obrolio.recipes.widget.CircleAnimatorBuilder;
import com.obrolio.recipes.widget.CircleCountDownView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Task1Activity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private CircleCountDownView countDownView;
    /**
     * Tick step in milliseconds, and also the multiplier from seconds to milliseconds for the
     * timer length.
     */
    private static int tickInterval = 1000;
    CountDownTimer countDownTimer;
    private TextView notifyText;
    public TextView flipCounter;
    private AdView topAdView, bottomAdView;
    public static int flipCount = 35;
    /**
     * wifiFlag is "0" when Wi-Fi is enabled and "1" otherwise; exitFlag is "1" after completion
     * and "0" after back.
     */
    String wifiFlag, exitFlag;

    private SharedPreferences preferences;

    BaseApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and removed in onDestroy; in between, any write to the key "background"
        // reaches applyBackground.
        preferences.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_task1);
        apiService = ApiClient.getApiService();
        // Offline, no ads load and initCountdown never runs, so countDownTimer stays null;
        // onDestroy and onBackPressed check for that.
        if (NetworkUtils.isConnected(Task1Activity.this)) {
            // One request object is shared by both banner loads.
            AdRequest mAdRequest = new AdRequest.Builder().build();
            /* For Top Banner */
            topAdView = new AdView(this);
            topAdView.setAdSize(AdSize.BANNER);
            topAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout topAdLayout = (RelativeLayout) findViewById(R.id.rel_impression_add1);
            topAdLayout.addView(topAdView);

            /* For Bottom Banner */
            bottomAdView = new AdView(this);
            bottomAdView.setAdSize(AdSize.BANNER);
            bottomAdView.setAdUnitId(AppConstants.AdUnitIds.bannerId);
            RelativeLayout bottomAdLayout = (RelativeLayout) findViewById(R.id.rel_impression_add2);
            bottomAdLayout.addView(bottomAdView);
            // Each view has been given its size and unit id and has been attached before loadAd is
            // called.
            topAdView.loadAd(mAdRequest);
            bottomAdView.loadAd(mAdRequest);
            initCountdown();
        }
        // Message
        notifyText = (TextView) findViewById(R.id.tvNotify);
        String details = "Use this referral code \"" + mApp.getReferralCode()
                + "\" to create your team.";
        // Uses the same absent rule as StartActivity: empty or literal "null". With a description,
        // the text is the join text, three line breaks, then the referral line. Without one, the
        // referral line is set only if the view is visible.
        if (!mApp.getJoinDescription().equals("null") && !mApp.getJoinDescription().equals("")) {
            // If join text is set
            if (notifyText.getVisibility() == View.GONE)
                notifyText.setVisibility(View.VISIBLE);
            notifyText.setText(mApp.getJoinDescription() + "\n\n\n" + details);
        } else {
            // If join text is empty
            if (notifyText.getVisibility() == View.VISIBLE)
                notifyText.setText(details);
        }

        flipCounter = (TextView) findViewById(R.id.tvFlipCounter);

        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics with the default display's size and density.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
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
        // Without this cancel, onFinish would keep restarting the timer after the activity is
        // gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void applyBackground(int bgIndex) {
        ViewGroup layout = (ViewGroup) findViewById(R.id.glLayout);
        // 0 gives plain black. Any other index n loads the drawable named "flip_b" followed by n,
        // e.g. 3 gives "flip_b3", tiled in both directions.
        if (bgIndex == 0) {
            layout.setBackgroundColor(getResources().getColor(R.color.black));
        } else {
            BitmapDrawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("flip_b" + bgIndex , "drawable", getPackageName())));
            background.setTileModeXY(Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            // Releases before API 16 only have the older setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                layout.setBackgroundDrawable(background);
            } else {
                layout.setBackground(background);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("background")) {
            // Reads through the field, which points to the same default preferences the listener
            // was registered on.
            applyBackground(preferences.getInt("background", 0));
        }
    }

    public void initCountdown() {
        try {
            countDownView = (CircleCountDownView) findViewById(R.id.circle_count_down_view);
            // An empty stored time means 15 seconds. Otherwise the stored string is parsed as an
            // int in showCountdown, and a value that fails to parse is caught there, so no timer
            // starts.
            if (mApp.getImpressionTime().equals("")) {
                // default timer is 15s
                showCountdown(countDownView, "15");
            } else {
                // Saved timer value
                showCountdown(countDownView, mApp.getImpressionTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCountdown(View view, String timeVal) {
        try {
            // initCountdown passes the countdown view itself, so it is hidden here and shown again
            // on the next line.
            view.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setProgress(1);
            // For "15", end and perf times are 15 and the init time is 18.
            countDownView.setEndTime(Integer.parseInt(timeVal));
            countDownView.setInitTime(Integer.parseInt(timeVal) + 3);
            countDownView.setPerfTime(Integer.parseInt(timeVal));
            countDownView.setListener(null);
            startTimer();
            // Hides the soft keyboard if a view has focus.
            View activeView = getCurrentFocus();
            if (activeView != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activeView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer() {
        // Plays a 300 ms intro animation once, with no delay.
        CircleAnimatorBuilder.of(countDownView).duration(300).startDelay(0).repeatCount(0).start();
        // The length is the end time in seconds times the tick, e.g. 15 × 1000 = 15000 ms, with a
        // tick every 1000 ms.
        countDownTimer = new CountDownTimer((countDownView.getEndTime() * tickInterval), tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.tick(countDownView);
                // Completion is detected in onTick when the elapsed time reaches 0, not in
                // onFinish. onFinish restarts the same timer, so the timer keeps running until
                // onCountdownComplete or onDestroy cancels it.
                if (countDownView.getElapsedTime() == 0) {
                    onCountdownComplete();
                }
            }

            @Override
            public void onFinish() {
                start();
            }
        };

        countDownTimer.start();
    }

    public void onCountdownComplete() {
        // Records completion as exitFlag "1", unlike back's "0".
        exitFlag = "1";
        if (((WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
            wifiFlag = "0";
        } else {
            wifiFlag = "1";
        }
        // These steps also run inside the connected branch; this first pass is what stops the
        // timer when offline.
        countDownView.clearAnimation();
        countDownView.setVisibility(View.GONE);
        countDownTimer.cancel();
        countDownView.setFirstTime(true);
        try {
            if (NetworkUtils.isConnected(Task1Activity.this)) {
                countDownView.clearAnimation();
                countDownView.setVisibility(View.GONE);
                countDownTimer.cancel();
                countDownView.setFirstTime(true);
                // Status 2 is set only when online; offline the countdown still stops, but the
                // status keeps its earlier value.
                mApp.setTaskStatus(2);
                Toast.makeText(this, "Thank You", Toast.LENGTH_SHORT).show();
            } else {
                NetworkUtils.showNoConnection(this);
            }
        } catch (Exception e) {
            Logger.d("msg", "Problem Occured 111!!");
        }
    }

    // this method is called when the user presses the Back button.
    @Override
    public void onBackPressed() {
        // "0" marks an exit by back rather than by completion.
        exitFlag = "0";
        if (((WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled()) {
            wifiFlag = "0";
        } else {
            wifiFlag = "1";
        }
        try {
            if (NetworkUtils.isConnected(Task1Activity.this)) {
                // Null when the activity was opened offline, since no timer was created then.
                if (countDownTimer != null) {
                    countDownView.clearAnimation();
                    countDownView.setVisibility(View.GONE);
                    countDownTimer.cancel();
                    countDownView.setFirstTime(true);
                }
                mApp.setTaskStatus(2);
                // The finish call only takes effect after this method returns, so the
                // startActivity call that follows still opens HomeActivity.
                finish();
                startActivity(new Intent(Task1Activity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            } else {
                // Offline, the activity closes without setting the task status or opening
                // HomeActivity.
                NetworkUtils.showNoConnection(this);
                finish();
            }
        } catch (Exception e) {
            Logger.d("msg", "Problem Occured 333 !!");
        }
    }
}
